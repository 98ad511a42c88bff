/*
 * Draws a game panel into the shared frame buffer and saves it as a scaled image, and generates
 * preview images for every chapter and level. screenShot draws the panel into the buffer and sets
 * bufferDone to false. writePngFromBuffer then reads the pixels back, scales them, saves them,
 * clears the buffer and sets bufferDone to true. When newThread is true, screenShot leaves the
 * readback to a later writePngFromBuffer call. createLevelPic steps the static GameInfo state
 * through each level and calls screenShot synchronously for each one.
 */
package com.brivolix.loveball.utils;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ScreenUtils;
import com.brivolix.loveball.GameInfo;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.GameScreen;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.constants.Constant;

import java.io.File;
import java.util.Iterator;

/**
 * 屏幕截屏工具类<br/>
 *
 */
public class MScreenUtil {
    /**
     * Holds the batch's own projection matrix while the panel is drawn with the panel camera, so
     * the batch can be put back afterwards.
     */
    static Matrix4 matrix4 = new Matrix4();

    /**
     * True means no capture is pending. screenShot sets it false, and writePngFromBuffer sets it
     * true only after a successful read and clear.
     */
    private static boolean bufferDone = true;

    /**
     * 截屏
     * 
     * @param file 要保存到磁盘位置, 不填默认保存在local/level_pic/文件夹中，以当前关卡文件名命名
     * @param screenWidth 输出图片宽度
     * @param screenHeight 输出图片高度
     * @param newThread 是否在新线程中进行裁减与保存图片操作
     */
    public static void screenShot(final HelloZombieGame game, GamePanel panel, FileHandle file, int screenWidth, int screenHeight, boolean newThread) {
        FrameBuffer frameBuffer = HelloZombieGame.getFrameBuffer();
        // Without the shared frame buffer nothing can be captured, so the method returns before
        // touching the batch or the flag.
        if (frameBuffer == null) {
            Log.log("MScreenUtil", "screenShot() ---> framebuffer is null ");
            return;
        }

        if (null == file) {
            // If levelFileName is "1003", the default target is the local file
            // level_pic/level_pic_1003.png.
            String fileName = "level_pic_"+GameInfo.levelFileName;
            file = Gdx.files.local("level_pic/"+fileName+".png");
        }
        Batch batch = HelloZombieGame.getBatch();
        Log.log("MScreenUtil", "screenShot() ---> " + file.path());

        // Set to true only when this method begins the batch itself, so it ends only a batch it
        // started. A batch the caller already began is left open.
        boolean isDrawing = false;
        matrix4.set(batch.getProjectionMatrix());
        batch.setProjectionMatrix(panel.getCamera().combined);
        if (!batch.isDrawing()) {
            isDrawing = true;
            batch.begin();
        }

        frameBuffer.begin();
        // The panel background is switched off so the image holds only the level content. It is
        // switched on again right after drawing.
        panel.getBg().setDrawable(false);
        batch.setColor(1,1,1,1);
        panel.draw(batch,1);
        // Ending the batch flushes the queued sprites while the frame buffer is still bound.
        // Without this they would land on the screen instead of in the buffer.
        if (isDrawing) {
            batch.end();
        }
        panel.getBg().setDrawable(true);
        batch.setProjectionMatrix(matrix4);
        frameBuffer.end();
        bufferDone = false;
        if (!newThread) {
            writePngFromBuffer(file, screenWidth, screenHeight, newThread);
        }
    }

    /**
     * 将pixmap写入到file文件
     */
    private static void writePng(FileHandle file, int screenWidth, int screenHeight, Pixmap pixmap) {
        // Scales the whole source onto the whole target. For example, a 720 by 1280 capture
        // written at 165 by 260 is shrunk to fit exactly. Blending None copies alpha as is instead
        // of mixing it with the target's starting contents.
        Pixmap resultPixmap = new Pixmap(screenWidth, screenHeight, Pixmap.Format.RGBA8888);
        resultPixmap.setBlending(Pixmap.Blending.None);
        resultPixmap.drawPixmap(pixmap, 0, 0, pixmap.getWidth(), pixmap.getHeight(), 0, 0, resultPixmap.getWidth(),
                resultPixmap.getHeight());

        HelloZombieGame.imageUtil.saveJpg(file,resultPixmap);
        // Both pixmaps are disposed here. In the threaded case, the worker thread therefore owns
        // the source pixmap once it is handed over.
        pixmap.dispose();
        resultPixmap.dispose();
    }

    /**
     * 从buffer中生成并保存图片
     */
    public static void  writePngFromBuffer(final FileHandle file, final int screenWidth, final int screenHeight,
            boolean newThread) {

        // Returns when no capture is pending, so repeated calls after one draw save only one
        // image.
        if (bufferDone) {
            return;
        }

        try {
            FrameBuffer frameBuffer = HelloZombieGame.getFrameBuffer();
            frameBuffer.begin();
            // Reads the full Configuration.width by Configuration.height area from the origin.
            // With flipY true, the rows come out top first, matching Pixmap's row order, at four
            // bytes per pixel.
            byte[] lines = ScreenUtils.getFrameBufferPixels(0, 0, Configuration.width, Configuration.height, true);
            frameBuffer.end();
            // 创建高度一样的图片
            final Pixmap pixmap = new Pixmap(Configuration.width, Configuration.height, Pixmap.Format.RGBA8888);
            // Copies width times height times four bytes into the pixmap's backing buffer.
            BufferUtils.copy(lines, 0, pixmap.getPixels(), lines.length);
            if (newThread) {
                // 在新线程裁减图片
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        writePng(file, screenWidth, screenHeight, pixmap);
                    }
                }).start();
            } else {
                writePng(file, screenWidth, screenHeight, pixmap);
            }
            // Clears the buffer to transparent black so the next capture starts empty. The pixels
            // are already copied, so this is done on the calling thread even when saving runs on
            // another thread.
            frameBuffer.begin();
            Gdx.gl20.glClearColor(0, 0, 0, 0);
            Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
            frameBuffer.end();
            bufferDone = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public static void createLevelPic(HelloZombieGame game){
        File file = new File("");
        // The output root is two directories above the working directory plus Assets/pic. For
        // example, working directory /a/b/c gives /a/Assets/pic.
        File outputFile = new File(new File(file.getAbsolutePath()).getParentFile().getParentFile().getAbsolutePath() + "/Assets/pic/");

        GameInfo.normal(0);

        // First pass: level 1 of each normal chapter, saved at 300 by 500 into the shared chapters
        // folder.
        for(int i = 1; i <= Constant.CHAPTER_NUN;i++){
            GameInfo.id = 1;
            GameInfo.chapter = i;
            // id and chapter are set before start(), and levelFileName is read only after it, so
            // the file name matches the level just started.
            GameInfo.start();
                String fileName = "level_pic_" + GameInfo.levelFileName;
                FileHandle outPutFileDir = Gdx.files.absolute(outputFile.getPath() + "/chapters");
                if (!outPutFileDir.exists()) {
                    outPutFileDir.mkdirs();
                }
                String path = outputFile.getPath() + "/chapters" + "/" + fileName + ".png";
                FileHandle resultFileHandle = Gdx.files.getFileHandle(path, Files.FileType.Absolute);

                try {
                    GameInfo.hint = false;
                    GameScreen.gameType = GameScreen.GameType.NORMAL;
                    // The panel is sized at 0.0125 of the viewport's world size. A world width of
                    // 800 gives a panel width of 10.
                    GamePanel gamePanel = new GamePanel(HelloZombieGame.getViewport().getWorldWidth() * 0.0125f, HelloZombieGame.getViewport().getWorldHeight() * 0.0125f, null);
                    // newThread is false so each image is read back and written before the static
                    // state moves on to the next level.
                    screenShot(game, gamePanel, resultFileHandle, 300, 500, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        // The second game type uses chapter numbers offset by 1000. If HAPPY_GLASS_CHAPTER_NUN is
        // 3, the loop covers 1001 to 1003.
        for(int i = 1001; i <= Constant.HAPPY_GLASS_CHAPTER_NUN + 1000;i++){
            GameInfo.id = 1;
            GameInfo.chapter = i;
            GameInfo.start();
            String fileName = "level_pic_" + GameInfo.levelFileName;
            FileHandle outPutFileDir = Gdx.files.absolute(outputFile.getPath() + "/chapters");
            if (!outPutFileDir.exists()) {
                outPutFileDir.mkdirs();
            }
            String path = outputFile.getPath() + "/chapters" + "/" + fileName + ".png";
            FileHandle resultFileHandle = Gdx.files.getFileHandle(path, Files.FileType.Absolute);

            try {
                GameInfo.hint = false;
                GameScreen.gameType = GameScreen.GameType.HAPPY_GLASS;
                GamePanel gamePanel = new GamePanel(HelloZombieGame.getViewport().getWorldWidth() * 0.0125f, HelloZombieGame.getViewport().getWorldHeight() * 0.0125f, null);
                screenShot(game, gamePanel, resultFileHandle, 300, 500, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Maps each level file name, parsed as an integer, to its panel's hint length. A name that
        // is not numeric throws inside the per-level try, which also skips that level's
        // screenshot.
        ArrayMap<Integer,Float> hintLengths = new ArrayMap<>();

        // Third pass: ten levels per normal chapter, each saved at 165 by 260 into a
        // chapter_<number> folder that is created on demand.
        for(int i = 1; i <= Constant.CHAPTER_NUN;i++){
            for(int k = 1; k <= 10;k++){
                GameInfo.id = k;
                GameInfo.chapter = i;
                GameInfo.start();
                String fileName = "level_pic_" + GameInfo.levelFileName;
                String path = outputFile.getPath() + "/chapter_"+ i +"/" + fileName + ".png";
                FileHandle outPutFileDir = Gdx.files.absolute(outputFile.getPath() + "/chapter_"+i);
                if (!outPutFileDir.exists()) {
                    outPutFileDir.mkdirs();
                }
                FileHandle resultFileHandle = Gdx.files.getFileHandle(path, Files.FileType.Absolute);

                try {
                    GameInfo.hint = false;
                    GameScreen.gameType = GameScreen.GameType.NORMAL;
                    GamePanel gamePanel = new GamePanel(HelloZombieGame.getViewport().getWorldWidth() * 0.0125f, HelloZombieGame.getViewport().getWorldHeight() * 0.0125f, null);
                    // The hint length is recorded before the screenshot, so a failing capture
                    // still leaves its entry.
                    hintLengths.put(Integer.valueOf(GameInfo.levelFileName),gamePanel.getHintLength());
                    screenShot(game, gamePanel, resultFileHandle, 165, 260, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Fourth pass: the same ten levels per chapter for the offset chapters, drawn as
        // HAPPY_GLASS.
        for(int i = 1001; i <= Constant.HAPPY_GLASS_CHAPTER_NUN + 1000;i++){
            for(int k = 1; k <= 10;k++){
                GameInfo.id = k;
                GameInfo.chapter = i;
                GameInfo.start();
                String fileName = "level_pic_" + GameInfo.levelFileName;
                String path = outputFile.getPath() + "/chapter_"+ i +"/" + fileName + ".png";
                FileHandle outPutFileDir = Gdx.files.absolute(outputFile.getPath() + "/chapter_"+i);
                if (!outPutFileDir.exists()) {
                    outPutFileDir.mkdirs();
                }
                FileHandle resultFileHandle = Gdx.files.getFileHandle(path, Files.FileType.Absolute);

                try {
                    GameInfo.hint = false;
                    GameScreen.gameType = GameScreen.GameType.HAPPY_GLASS;
                    GamePanel gamePanel = new GamePanel(HelloZombieGame.getViewport().getWorldWidth() * 0.0125f, HelloZombieGame.getViewport().getWorldHeight() * 0.0125f, null);
                    hintLengths.put(Integer.valueOf(GameInfo.levelFileName),gamePanel.getHintLength());
                    screenShot(game, gamePanel, resultFileHandle, 165, 260, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Prints each level key and hint length between two separator lines, in the order the
        // entries were put.
        Iterator<ObjectMap.Entry<Integer, Float>> iterator = hintLengths.iterator();
       System.out.println("---------------------------------------->");
        while (iterator.hasNext()){
            ObjectMap.Entry<Integer, Float> entry = iterator.next();
            System.out.println(entry.key + "   " + entry.value);
        }
        System.out.println("---------------------------------------->");
    }
}
