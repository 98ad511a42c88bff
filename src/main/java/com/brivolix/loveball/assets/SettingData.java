/*
 * Holds a player's saved progress and settings in one object: per-level stars and unlock flags for
 * two level sets, hint use, coins, owned and selected pens, balls and zombies, timed deadlines,
 * tutorial and rating flags, and sound options. The constructor fills the defaults with the first
 * level of each set open and the first item of each kind owned. The second level set is addressed
 * by chapter numbers offset by 1000, so methods taking a type subtract 1000 before indexing when
 * type is 1. Methods that change coins or unlock items call Configuration.saveData() themselves,
 * while star, level and flag setters leave saving to the caller. toString renders the whole object
 * through HelloZombieGame.getJson().
 */
package com.brivolix.loveball.assets;

import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.constants.Constant;
import com.brivolix.loveball.utils.FlurryUtils;
import com.brivolix.loveball.utils.Log;

public class SettingData {

    /**
     * Indexed [chapter][level]; initData gives every chapter row 31 slots, and getStars enlarges a
     * row when asked for a higher level.
     */
    private int[][] stars = new int[50][];// 每一关的星级
    /**
     * Same layout as stars, for the second level set, indexed by chapter minus 1000.
     */
    private int[][] happyGlassStars = new int[50][];// 每一关的星级
    /**
     * Indexed directly by level number; setUseHint grows it as needed up to index 1000.
     */
    private boolean[] useHint = new boolean[500];
    private boolean[] happyGlassUseHint = new boolean[500];
    private boolean[] ChallengeUseHint = new boolean[500];

    private int coin=0;

    private int penId = 1;
    private int ballId = 1;
    private int zombieId=1;

    /**
     * Owned flags indexed by item id minus 1, so id 1 is slot 0, which initData marks owned.
     */
    private boolean pens[] = new boolean[12];
    private boolean balls[] = new boolean[20];
    private boolean zombies[] = new boolean[20];

    /**
     * Expiry times in epoch milliseconds, indexed by the value passed to the setters, not by id
     * minus 1.
     */
    private long[] ballDeadline = new long[20];
    private long[] penDeadline = new long[20];
    private long[] zombieDeadline = new long[20];

    /**
     * Passed flags indexed by challenge number minus 1.
     */
    private boolean challenge[] = new boolean[20];

    private int lastHappyGlassLevelInt=1;
    private int lastHappyGlassChapterInt=1001;

    /******************选关所需数据*****************/
    private int lastLevelInt;//最后玩到的关卡
    private int lastChapterInt;
    private int unlockChapter;
    private int unlockLevel;

    /**
     * Index 0 of each row is unused; unlockNextLevel and unlockLevel write only levels 1 to 10.
     */
    private boolean levels[][]=new boolean[50][11];//第一维为章节，第二维为章节内关卡(1-10)
    private boolean happyGlassLevels[][]=new boolean[50][11];

    /******************一些累计的数据*****************/
    private int versionCode = 1;
    private boolean firstPlay = true;

    private boolean rate=false;

    private long game_time = -1;
    private long install_time = -1;
    private boolean rateShow[]=new boolean[10];
    /**
     * Slots fill from the front, so the first 0 marks the end of the recorded list.
     */
    private int hardLevel3StarNoHint[] = new int[10];//在困难关卡中3星无提示通关纪录，0表示空位
    private boolean inkProgressCourse = false;
    private boolean hintCourse = false;
    private boolean retryCourse = false;
    private boolean netCourse = false;
    private boolean firstWatchVideo = true;


    /******************游戏配置相关数据*****************/
    private boolean sound;
    private boolean music;
    private boolean notification;

    /**
     * The level arrays are allocated again here before initData writes their first entries.
     */
    public SettingData(){
        levels = new boolean[50][11];
        happyGlassLevels = new boolean[50][11];
        initData();
    }

    /**
     * Sets the opening state: chapter 1 level 1 open in both sets, first item of each kind owned,
     * sound, music and notification on, and install time equal to the current game time.
     */
    private void initData(){
        initInt(stars, 31, 0);
        initInt(happyGlassStars, 31, 0);
        stars[1][1] = 0;
        pens[0] = true;
        balls[0] = true;
        zombies[0] = true;
        sound = true;
        music = true;
        notification = true;
        lastLevelInt = 1;
        lastChapterInt = 1;
        lastHappyGlassChapterInt = 1001;
        lastHappyGlassLevelInt = 1;
        unlockChapter = 1;
        unlockLevel = 1;
        /******************一些累计的数据*****************/
        game_time = System.currentTimeMillis();
        install_time = game_time;
        levels[1][1] = true;
        happyGlassLevels[1][1] = true;
    }

    /**
     * Replaces every row of temp with a fresh array of size entries, each set to def, so rows
     * built in a field initializer become uniform.
     */
    private void initInt(int temp[][], int size, int def){
        for (int i = 0; i < temp.length; i++) {
            temp[i] = new int[size];
            for (int j = 0; j < temp[i].length; j++) {
                temp[i][j] = def;
            }
        }
    }

    private void initFloat(float temp[], float def){
        for (int i = 0; i < temp.length; i++) {
            temp[i] = def;
        }
    }

    /**
     * Opens the level after the given one, rolling over to level 1 of the next chapter after level
     * 10. For example, (3, 10, 0) opens levels[4][1]. At the last chapter, the chapter is held at
     * the limit, so level 1 of that same chapter is opened. A type other than 0 or 1 changes
     * nothing.
     */
    public void unlockNextLevel(int chapterInt,int levelInt,int type){
        if(type==0){
            levelInt++;
            if(levelInt>10){
                levelInt=1;
                chapterInt++;
                if(chapterInt>Constant.CHAPTER_NUN){
                    chapterInt=Constant.CHAPTER_NUN;
                }
            }
            levels[chapterInt][levelInt]=true;
        }else if(type==1){
            // A chapter of 1001 becomes row 1.
            chapterInt-=1000;
            levelInt++;
            if(levelInt>10){
                levelInt=1;
                chapterInt++;
                if(chapterInt>Constant.HAPPY_GLASS_CHAPTER_NUN){
                    chapterInt=Constant.HAPPY_GLASS_CHAPTER_NUN;
                }
            }
            happyGlassLevels[chapterInt][levelInt]=true;
        }
    }

    /**
     * Marks one level open when it is within the chapter limit and level 10. A null array is
     * recreated before writing.
     */
    public void unlockLevel(int chapterInt,int levelInt,int type){
        if(type==0){
            if(chapterInt <= Constant.CHAPTER_NUN && levelInt <= 10){
                if(levels==null){
                    levels=new boolean[50][11];
                }
                levels[chapterInt][levelInt] = true;
            }
        }else if(type==1){
            chapterInt -= 1000;
            if(chapterInt <= Constant.HAPPY_GLASS_CHAPTER_NUN && levelInt <= 10){
                if(happyGlassLevels==null){
                    happyGlassLevels=new boolean[50][11];
                }
                happyGlassLevels[chapterInt][levelInt] = true;
            }
        }
    }

    public boolean isInkProgressCourse() {
        return inkProgressCourse;
    }

    public void setInkProgressCourse(boolean inkProgressCourse) {
        this.inkProgressCourse = inkProgressCourse;
    }

    public boolean isHintCourse() {
        return hintCourse;
    }

    public void setHintCourse(boolean hintCourse) {
        this.hintCourse = hintCourse;
    }

    public boolean isRetryCourse() {
        return retryCourse;
    }

    public void setRetryCourse(boolean retryCourse) {
        this.retryCourse = retryCourse;
    }

    public boolean isNetCourse() {
        return netCourse;
    }

    public void setNetCourse(boolean netCourse) {
        this.netCourse = netCourse;
    }

    public boolean isRate() {
        return rate;
    }

    public void setRate(boolean rate) {
        this.rate = rate;
    }

    public int getUnlockChapter() {
        return unlockChapter;
    }

    /**
     * Every level counts as open when Configuration.unlock is set. Otherwise the first set reads
     * its flag, the second set always answers true, and any other type answers false.
     */
    public boolean isLevelUnLocked(int chapter, int level, int type) {

        if (Configuration.unlock) {
            return true;
        }
        if(type==0){
            return levels[chapter][level];
        }else if(type==1){
            return true;
        }
        return false;
    }

    /**
     * A chapter is open when it is chapter 1 or when level 10 of the previous chapter has at least
     * one star. For example, chapter 3 needs stars[2][10] > 0.
     */
    public boolean isChapterUnLocked(int chapter) {

        if (Configuration.unlock) {
            return true;
        }
        return chapter == 1 || stars[chapter - 1][10] > 0;
    }
    
    /**
     * True only when levels 1, 2 and 3 of chapter 1 each have a nonzero star count.
     */
    public boolean isBaseLevelAllPassed(){
        boolean isChapter1Pass = true;
        for (int i = 1;i<=3;i++){
            if (stars[1][i] == 0){
                isChapter1Pass = false;
                break;
            }
        }
        return isChapter1Pass;
    }

    public int getUnlockLevel() {
        return unlockLevel;
    }

    /**
     * Returns -1 for a type other than 0 or 1.
     */
    public int getLastLevelInt(int type){
        if(type==0){
            return lastLevelInt;
        }else if(type==1){
            return lastHappyGlassLevelInt;
        }
        return -1;
    }

    public int getLastChapterInt(int type){
        if(type==0){
            return lastChapterInt;
        }else if(type==1){
            return lastHappyGlassChapterInt;
        }
        return -1;

    }

    public void setLastLevelInt(int chapter,int level,int type) {
        if(type==0){
            this.lastChapterInt=chapter;
            this.lastLevelInt = level;
        }else if(type==1){
            this.lastHappyGlassChapterInt=chapter;
            this.lastHappyGlassLevelInt = level;
        }
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public void setMusic(boolean music) {
        this.music = music;
    }


    public boolean isMusic() {
        return music;
    }

    public boolean isSound() {
        return sound;
    }

    public boolean isNotification() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }

    public int getPenId() {
        return penId;
    }

    public int getBallId() {
        return ballId;
    }

    public int getZombieId() {
        return zombieId;
    }

    /**
     * Type 0 reads pens and type 1 reads balls; any other type reads zombies, each at id minus 1.
     * An id past the end throws, and then for types 0, 1 and 2 that array grows by half and the
     * lookup runs again until it fits. For example, id 13 on the 12-slot pens array grows it to 18
     * and returns the new slot's false.
     */
    public boolean isGoodUnlocked(int id, int type) {
        if (id < 1) {
            Log.log("SettingData", "get good state error,id can't <1, id = " + id + " type = " + type);
            return false;
        }
        try {
            if (type == 0) {
                return pens[id - 1];
            } else if (type == 1) {
                return balls[id - 1];
            } else{
                return zombies[id-1];
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            if (type == 0) {
                pens = resizeBoolean(pens);
            } else if (type == 1) {
                balls = resizeBoolean(balls);
            } else if(type==2){
                zombies = resizeBoolean(zombies);
            }
            return isGoodUnlocked(id, type);
        }
    }


    /**
     * New length is round(length × 1.5) with the old values copied in front; 12 gives 18 and 20
     * gives 30.
     */
    private boolean[] resizeBoolean(boolean od[]) {
        int len = Math.round(od.length * 1.5f);
        boolean tmp[] = new boolean[len];
        for (int i = 0; i < od.length; i++) {
            tmp[i] = od[i];
        }
        return tmp;
    }

    /**
     * Ensures at least max slots. For example, a 500-slot array asked for 601 grows to 750,
     * because round(500 × 1.5) is the larger value.
     */
    private boolean[] resizeBoolean(boolean od[], int max) {
        int len = Math.max(max, Math.round(od.length * 1.5f));
        boolean tmp[] = new boolean[len];
        for (int i = 0; i < od.length; i++) {
            tmp[i] = od[i];
        }
        return tmp;
    }

    public int getGoodId(int type) {
        if (type == 0) {
            return penId;
        } else if (type == 1) {
            return ballId;
        }
        return zombieId;
    }

    /**
     * Besides storing the selection, reports the chosen id through the matching FlurryUtils call.
     */
    public void setGoodId(int id, int type) {
        if (type == 0) {
            this.penId = id;
            FlurryUtils.Skin_Pen(id);
        } else if (type == 1) {
            this.ballId = id;
            FlurryUtils.Skin_Bomb(id);
        }else{
            this.zombieId=id;
            FlurryUtils.Skin_Zombie(id);
        }

    }

    public void setPenId(int penId) {
        this.penId = penId;
    }

    public void setBallId(int ballId) {
        this.ballId = ballId;
    }

    public void setZombieId(int zombieId) {
        this.zombieId=zombieId;
    }

    /**
     * Reading past a row's end enlarges that row to level + 10 and returns 0 for the new slot. For
     * example, level 40 on a 31-slot row makes it 50 long. A type other than 0 reads the second
     * set after subtracting 1000 from the chapter.
     */
    public int getStars(int chapter, int level,int type) {
        if(type==0){
            if (level >= stars[chapter].length) {
                int tmp[] = new int[level + 10];
                for (int i = 0; i < stars[chapter].length; i++) {
                    tmp[i] = stars[chapter][i];
                }
                stars[chapter] = tmp;
            }
            return stars[chapter][level];
        }else {
            chapter = chapter - 1000;
            if (level >= happyGlassStars[chapter].length) {
                int tmp[] = new int[level + 10];
                for (int i = 0; i < happyGlassStars[chapter].length; i++) {
                    tmp[i] = happyGlassStars[chapter][i];
                }
                happyGlassStars[chapter] = tmp;
            }
            return happyGlassStars[chapter][level];
        }
    }

    /**
     * Adds every slot of rows 0 through CHAPTER_NUN of stars and of rows 0 through
     * HAPPY_GLASS_CHAPTER_NUN of happyGlassStars, including slots added by getStars.
     */
    public int getStarTotal() {
        int sum = 0;
        for(int i=0;i<=Constant.CHAPTER_NUN;i++){
            for (int j = 0; j < stars[i].length; j++) {
                sum += stars[i][j];
            }
        }
        for(int i=0;i<=Constant.HAPPY_GLASS_CHAPTER_NUN;i++){
            for (int j = 0; j < happyGlassStars[i].length; j++) {
                sum += happyGlassStars[i][j];

            }
        }
        return sum;
    }

    public int getStarsChapter(int chapter){
        int sum=0;
        for(int i=0;i<stars[chapter].length;i++){
            sum+= stars[chapter][i];
        }
        return sum;
    }

    /**
     * Keeps only the best result: a stored 2 is not replaced by a new 1, but it is replaced by a
     * 3.
     */
    public void setStar(int chapter, int level, int star, int type) {
        if(type==0){
            if (star > stars[chapter][level]) {
                stars[chapter][level] = star;
            }
        }else if(type==1){
            chapter=chapter-1000;
            if(star>happyGlassStars[chapter][level]){
                happyGlassStars[chapter][level]=star;
                
            }
        }
    }

    /**
     * Deducts only when the balance covers the price. With 100 coins, a price of 30 leaves 70 and
     * returns true, while a price of 150 returns false and leaves the balance unchanged.
     */
    public boolean cost(int price) {
        if (coin >= price) {
            coin -= price;
            Configuration.saveData();
            return true;
        }
        return false;
    }

    public boolean isChallengePassed(int challenge) {
        return this.challenge[challenge - 1];
    }

    public void challengePass(int challenge) {
        this.challenge[challenge - 1] = true;
    }

    /**
     * Marks the item owned, makes it the selected item through setGoodId, and then calls saveData.
     * The id check only logs, so the index write still runs afterwards.
     */
    public void unlockGood(int id, int type) {
        if (id < 1) {
            Log.log("SettingData", "get good state error,id can't <1, id = " + id + " type = " + type);
        }
        if (type == 0) {
            pens[id - 1] = true;
        } else if (type == 1) {
            balls[id - 1] = true;
        } else if (type == 2) {
            zombies[id - 1] = true;
        }
        setGoodId(id, type);
        Configuration.saveData();
    }

    public int getCoin() {
        // Displays at most 9999999 without changing the stored balance.
        return coin <9999999?coin:9999999;
    }

    public void setBallDeadline(int ball) {
        // 24 × 60 × 60 × 1000 is 86,400,000 ms, one day from now, and fits in int arithmetic
        // before being widened to long.
        ballDeadline[ball] = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
    }

    public long getBallDeadlineTime(int ball) {
        return ballDeadline[ball];
    }

    public void setPenDeadline(int pen) {
        penDeadline[pen] = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
    }

    public long getPenDeadlineTime(int pen) {
        return penDeadline[pen];
    }

    public void setZombieDeadline(int zombieId){
        zombieDeadline[zombieId]=System.currentTimeMillis() + 24 * 60 * 60 * 1000;
    }

    public long getZombieDeadlineTime(int zombieId) {
        return zombieDeadline[zombieId];
    }

    /**
     * A zero or negative offset is ignored and nothing is saved.
     */
    public void addCoin(int offset) {
        if (offset > 0) {
            coin += offset;
            Configuration.saveData();
        }
    }


    public void rateShow(int index) {
       rateShow[index]=true;
    }

    public boolean isRateShow(int index){
        return rateShow[index];
    }

    public long getInstall_time() {
        return install_time;
    }

    public void setInstall_time(long install_time) {
        this.install_time = install_time;
    }

    public long getGame_time() {
        return game_time;
    }

    public void setGame_time(long game_time) {
        this.game_time = game_time;
    }



    /**
     * Counter driven entirely by the caller through the add, get, reset and set methods.
     */
    private int effectiveBootTimesPerDay;

    public void addEffectiveBootTimesPerDay(){
        effectiveBootTimesPerDay++;
    }
    
    public int getEffectiveBootTimesPerDay(){
        return effectiveBootTimesPerDay;
    }
    
    public void resetEffectiveBootTimesPerDay(){
        this.effectiveBootTimesPerDay=0;
    }




    public boolean isUseHint(int level) {
        return useHint[level];
    }

    /**
     * Level numbers above 1000 are ignored. For example, 700 on the 500-slot array grows it to 750
     * before the write.
     */
    public void setUseHint(int levelInt,boolean useHint) {
        if(levelInt>=this.useHint.length&&levelInt<=1000){
            this.useHint=resizeBoolean(this.useHint,levelInt+1);
        }
        if(levelInt<=1000){
            this.useHint[levelInt] = useHint;
        }
    }

    /**
     * Records a level once. The scan stops at the first empty slot, because a duplicate can only
     * appear before it. When all slots are filled, the array doubles, 10 to 20, and the level goes
     * in slot 10.
     */
    public void setHardLevel3StarNoHint(int levelInt){
        boolean there = false;
        int index = -1;
        for(int i = 0 ; i < hardLevel3StarNoHint.length; i++){
            if(levelInt == hardLevel3StarNoHint[i]){
                there = true;
            }
            if(hardLevel3StarNoHint[i] == 0){
                index = i;
                break;
            }
        }
        if(!there){
            if(index == -1){
                index = hardLevel3StarNoHint.length;
                int tmp[] = new int[hardLevel3StarNoHint.length * 2];
                for(int i = 0 ;i < hardLevel3StarNoHint.length; i++){
                    tmp[i] = hardLevel3StarNoHint[i];
                }
                hardLevel3StarNoHint = tmp;
            }
            hardLevel3StarNoHint[index] = levelInt;
        }
    }

    /**
     * The first empty slot's index equals the number of recorded levels, for example 3 after three
     * entries. It returns -1 only when every slot is filled.
     */
    public int getHardLevelPassNum(){
        int index = -1;
        for(int i = 0 ; i < hardLevel3StarNoHint.length; i++){
            if(hardLevel3StarNoHint[i] == 0){
                index = i;
                break;
            }
        }
        return index;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setFirstPlay(boolean firstPlay) {
        this.firstPlay = firstPlay;
    }

    public boolean isFirstPlay() {
        return firstPlay;
    }

    @Override
    public String toString() {
        String value = null;
        try {
            // Serializes every field of this object, so fields added to the class also appear in
            // this output.
            value = HelloZombieGame.getJson().toJson(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /****************************** Getters And Setters ****************************/


    public int[][] getStars() {
        return stars;
    }

    public void setStars(int[][] stars) {
        this.stars = stars;
    }

    public boolean[] getUseHint() {
        return useHint;
    }

    public void setUseHint(boolean[] useHint) {
        this.useHint = useHint;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public boolean[] getPens() {
        return pens;
    }

    public void setPens(boolean[] pens) {
        this.pens = pens;
    }

    public boolean[] getBalls() {
        return balls;
    }

    public void setBalls(boolean[] balls) {
        this.balls = balls;
    }

    public long[] getBallDeadline() {
        return ballDeadline;
    }





    public void setBallDeadline(long[] ballDeadline) {
        this.ballDeadline = ballDeadline;
    }

    public boolean[] getChallenge() {
        return challenge;
    }

    public void setChallenge(boolean[] challenge) {
        this.challenge = challenge;
    }

    /**
     * Sets only the first level set's position; setLastLevelInt(chapter, level, type) covers both
     * sets.
     */
    public void setLastLevelInt(int lastLevelInt) {
        this.lastLevelInt = lastLevelInt;
    }

    public void setLastChapterInt(int lastChapterInt) {
        this.lastChapterInt = lastChapterInt;
    }

    public void setUnlockChapter(int unlockChapter) {
        this.unlockChapter = unlockChapter;
    }

    public void setUnlockLevel(int unlockLevel) {
        this.unlockLevel = unlockLevel;
    }

    public boolean[][] getLevels() {
        return levels;
    }

    public void setLevels(boolean[][] levels) {
        this.levels = levels;
    }

    public boolean[] getRateShow() {
        return rateShow;
    }

    public void setRateShow(boolean[] rateShow) {
        this.rateShow = rateShow;
    }

    public void setEffectiveBootTimesPerDay(int effectiveBootTimesPerDay) {
        this.effectiveBootTimesPerDay = effectiveBootTimesPerDay;
    }


    public int[] getHardLevel3StarNoHint() {
        return hardLevel3StarNoHint;
    }

    /**
     * Entries of 0 are treated as empty slots by the two methods above.
     */
    public void setHardLevel3StarNoHint(int[] hardLevel3StarNoHint) {
        this.hardLevel3StarNoHint = hardLevel3StarNoHint;
    }

    public boolean isFirstWatchVideo() {
        return firstWatchVideo;
    }

    public void setFirstWatchVideo(boolean firstWatchVideo) {
        this.firstWatchVideo = firstWatchVideo;
    }
}
