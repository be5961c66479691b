/*
 * Checks that each of the four menu tiles saves its figures to the "smoke" preferences when drawn,
 * and that clicking the tile starts its screen. The quit time is set 58 h 30 min ago at 24
 * cigarettes a day. Each tile is drawn, clicked and then has its saved figures compared with the
 * worked values.
 */
package com.norvorix.smotivator.ui;

import android.app.Activity;
import android.view.View;

import com.norvorix.smotivator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static com.norvorix.smotivator.SmokePrefs.draw;
import static com.norvorix.smotivator.SmokePrefs.prefs;
import static com.norvorix.smotivator.SmokePrefs.quitMinutesAgo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    /**
     * The tile is drawn before it is clicked because the tiles save their figures while drawing.
     */
    private void assertTileOpens(Activity menu, int tileId, Class<? extends Activity> screen) {
        View tile = menu.findViewById(tileId);
        draw(tile);
        tile.performClick();
        assertEquals(screen.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachTileSavesItsFiguresAndOpensItsScreen() {
        // 24 a day is one an hour. 58 h 30 min gives 58 resisted with half way to the next, 2 days
        // smoke-free, 2.4375 days at 24/20 packs of 5 = 14.625 saved, and 58.5 * 828 s = 13 h 27 min
        // of life.
        quitMinutesAgo(58 * 60 + 30, 24);
        Activity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();

        assertTileOpens(menu, R.id.smokeFreeButton, SmokeFreeActivity.class);
        assertEquals(2, prefs().getInt("smoke_free", -1));
        long smokeFreeTime = prefs().getLong("smoke_free_time", 0);
        // quitMinutesAgo saves only whole minutes, so the quit time can fall up to 59 s earlier
        // and the elapsed time is up to a minute longer. The range also allows for the time the
        // test takes to run.
        assertTrue(smokeFreeTime >= TimeUnit.MINUTES.toMillis(58 * 60 + 29) && smokeFreeTime <= TimeUnit.MINUTES.toMillis(58 * 60 + 32));

        assertTileOpens(menu, R.id.moneySavedButton, MoneySavedActivity.class);
        // 0.01 allows for the few seconds of extra smoke-free time at 24 a day.
        assertEquals(14.625f, prefs().getFloat("money_saved", 0), 0.01f);

        assertTileOpens(menu, R.id.lifeExtendedButton, LifeExtendedActivity.class);
        assertEquals(0, prefs().getInt("extDay", -1));
        assertEquals(13, prefs().getInt("extHour", -1));
        assertEquals(27, prefs().getInt("extMin", -1));

        assertTileOpens(menu, R.id.cigsResistedButton, CigsResistedActivity.class);
        assertEquals(58, prefs().getInt("cigs_resisted", -1));
        // The up to 59 dropped seconds add at most 59/3600, about 0.016, to the progress, which
        // fits within 0.02.
        assertEquals(0.5f, prefs().getFloat("cigs_resisted_progress", 0), 0.02f);
    }
}
