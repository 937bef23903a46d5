package in.talsara.instavolumetorch;

import android.support.v7.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.talsara.instavolumetorch.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void opensWithToolbarTitle() {
        AppCompatActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Insta Volume Torch", activity.getSupportActionBar().getTitle().toString());
    }
}
