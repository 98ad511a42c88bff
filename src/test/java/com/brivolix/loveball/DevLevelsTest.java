package com.brivolix.loveball;

import org.junit.BeforeClass;
import org.junit.Test;

public class DevLevelsTest {
    static int[] NS = {3};
    @BeforeClass
    public static void startGame() {
        GameHarness.start();
    }

    @Test
    public void all() {
        StringBuilder sb = new StringBuilder();
        for (int n : NS) {
            final GameScreen s = LevelPlay.open(1, n);
            com.badlogic.gdx.utils.FloatArray v = GameHarness.call(new java.util.concurrent.Callable<com.badlogic.gdx.utils.FloatArray>() {
                public com.badlogic.gdx.utils.FloatArray call() { return s.gamePanel.getPaintPanel().hint.getHintLine().getVertexes(); }
            });
            LevelPlay.draw(s, v);
            int lines = GameHarness.call(new java.util.concurrent.Callable<Integer>() {
                public Integer call() { return s.gamePanel.getPaintPanel().lines.size; }
            });
            for (int k = 0; k < 25; k++) { GameHarness.frames(8); System.out.println("TRACE " + GameHarness.call(new java.util.concurrent.Callable<String>() {
                public String call() { return s.gamePanel.getBall().getBody().getPosition() + " v=" + s.gamePanel.getBall().getBody().getLinearVelocity() + " line=" + (s.gamePanel.getPaintPanel().lines.size > 0 ? s.gamePanel.getPaintPanel().lines.getKeyAt(0).getPosition() + " a=" + s.gamePanel.getPaintPanel().lines.getKeyAt(0).getAngle() : ""); }
            })); }
            String won; try { won = "" + LevelPlay.result(s); } catch (AssertionError e) { won = "timeout"; }
            String ball = GameHarness.call(new java.util.concurrent.Callable<String>() {
                public String call() { return s.gamePanel.getBall().getBody().getPosition().toString(); }
            });
            sb.append("level " + n + " lines=" + lines + " won=" + won + " ball=" + ball + "\n");
            GameHarness.frames(60);
        }
        System.out.println("DEVRESULT\n" + sb);
    }
}
