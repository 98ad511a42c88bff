/*
 * Holds one level's settings plus a table of eleven push weights indexed by push type. getPushId
 * draws a single type with probability proportional to its weight. getCanPushIds lists a fixed
 * number of eligible types. Both fall back to type 7 when a chosen ball, pen or zombie type has
 * nothing to offer according to Configuration, so they need settingData and Assets to be loaded.
 */
package com.brivolix.loveball.assets;

import com.badlogic.gdx.utils.Array;
import com.brivolix.loveball.utils.Log;
import com.brivolix.loveball.utils.MyRandom;

public class LevelData {
	private int id, fileName, reward,inkAll,ink3,ink2,times,inkInitial,pushType;
	private boolean[] magnifier;
	/**
	 * Indices run 0 to 10; setPush with any other id throws ArrayIndexOutOfBoundsException.
	 */
	private int[] push=new int[11];//推广type数组，每个type的权重
	private boolean rateLevel,showHint,banner;
	private int hintPrice=200;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getFileName() {
		return fileName;
	}
	public void setFileName(int fileName) {
		this.fileName = fileName;
	}
	public int getReward() {
		return reward;
	}
	public void setReward(int reward) {
		this.reward = reward;
	}
	public boolean[] getMagnifier() {
		return magnifier;
	}
	public void setMagnifier(boolean[] magnifier) {
		this.magnifier = magnifier;
	}
	public int getInkAll() {
		return inkAll;
	}
	public void setInkAll(int inkAll) {
		this.inkAll = inkAll;
	}
	public int getInk3() {
		return ink3;
	}
	public void setInk3(int ink3) {
		this.ink3 = ink3;
	}
	public int getInk2() {
		return ink2;
	}
	public void setInk2(int ink2) {
		this.ink2 = ink2;
	}
	public int getInkInitial() {
		return inkInitial;
	}
	public int getTimes() {
		return times;
	}
	public void setInkInitial(int inkInitial) {
		this.inkInitial = inkInitial;
	}
	public void setTimes(int times) {
		this.times = times;
	}
	
	
	//push type
	public void setPush(int id,int type){
		// The stored value acts as a weight in getPushId and only as a zero/non-zero flag in
		// getCanPushIds.
		push[id] = type;
	}
	
	/**
	 * Walks the slots in ascending order and adds each non-zero one until the list holds type
	 * entries. Slots 6, 9 and 10 become 7 when no matching good is locked with an expired
	 * deadline, and 7 may repeat. With type=3, slots 2 and 6 set and no ball available, the result
	 * is [2,7,7].
	 */
	public Array<Integer> getCanPushIds(int type){
		Array<Integer> canPushIds = new Array<Integer>();//该关卡可以推荐的类型
		for (int i = 0; i < push.length; i++) {
			if(!(push[i] ==0)  && canPushIds.size<type){//是可以推荐的位置
				switch (i) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 7:
				case 8:
					canPushIds.add(i);
					break;
				case 6://ball
					if(Configuration.checkLimitBallId()!= -1){
						canPushIds.add(i);
					}else {
						canPushIds.add(7);
					}
					break;
				case 9://pen
					if(Configuration.checkLimitPenId()!= -1){
						canPushIds.add(i);
					}else {
						canPushIds.add(7);
					}
					break;
				case 10://zombie
					if(Configuration.checkLimitZombieId() != -1){
						canPushIds.add(i);
					}else {
						canPushIds.add(7);
					}
					break;
				default:
					break;
				}
			}
		}

		// Pads with 7 so the list always has exactly type entries; a type of 0 or less yields an
		// empty list.
		for (int i = canPushIds.size; i < type; i++) {
			canPushIds.add(7);
		}

		return canPushIds;
	}

	
	public int getPushId(){//利用比例算法来根据关卡确定推广显示type的随机性
		// Types 4 and 5 are only kept when some locked ball is affordable at 85% of its price.
		boolean enough = Configuration.checkDiscountBallId(0.85f)!=-1;
		boolean isUnlockBallLimit = Configuration.checkLimitBallId()!=-1;
		boolean isUnlockPenLimit = Configuration.checkLimitPenId()!=-1;
		boolean isUnlockZombieLimit = Configuration.checkLimitZombieId()!=-1;
		Log.log("SuccessDialog","extraReward()----> coinEnough "+enough);
		int total = 0;
		int id = 0;
		for (int i = 0; i < push.length; i++) {
			total = total + push[i];
		}
		// When all weights are zero, 0 is returned without drawing a random number.
		if(total==0){
			return 0;
		}
		// With push[1]=2 and push[6]=3 the total is 5: a draw of 0 or 1 lands on type 1 and 2 to 4
		// lands on type 6, which becomes 7 if no ball is available.
		int randomValue = MyRandom.getInstance().nextInt(total);
		int temp = 0;

		// Zero-weight slots never match because the running sum does not grow past the draw there.
		for (int i = 0; i < push.length; i++) {
			temp = temp + push[i];
			if(randomValue<temp){
				id = i;
				if(!isUnlockBallLimit && id == 6){
					id = 7;
				}else if(!isUnlockPenLimit && id==9){
					id = 7;
				}else if(!isUnlockZombieLimit && id == 10){
					id = 7;
				}else if(!enough && (id== 4||id==5)){
					id =7;
				}
				break;
			}
		}
		Log.log("LevelData","level id : + "+this.id + "    extra reward :"+id+"   total: "+total+"   randomValue: "+randomValue);
		return id;
	}
	
	
	
	// need show hint
	public void setShowHint(boolean showHint){
		this.showHint=showHint;
	}
	
	public boolean isShowHint(){
		return showHint;
	}
	
	// need show banner
	public void setBanner(boolean banner){
		this.banner = banner;
	}
	
	public boolean isBanner(){
		return banner;
	}

	public int getHintPrice() {
		return hintPrice;
	}
	public boolean isRateLevel() {
		return rateLevel;
	}
	public void setRateLevel(boolean rateLevel) {
		this.rateLevel = rateLevel;
	}

	public void setHintPrice(int hintPrice) {
		this.hintPrice = hintPrice;
	}

	public int getPushType() {
		return pushType;
	}

	public void setPushType(int pushType) {
		this.pushType = pushType;
	}
}
