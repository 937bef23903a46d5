/*
 * Checks the about screens under Robolectric. AboutDeveloperActivity is set up and the main looper
 * is idled, then the AboutFragment's mainView is read: a LinearLayout of AboutCardView children,
 * each holding a RecyclerView of rows. Helpers flatten a card into one string of its title and row
 * texts. Other helpers click a row and return the ACTION_VIEW data it launched, or click a button
 * and unwrap the target intent of the chooser it opened. The tests cover card contents and order,
 * where each row leads, rebinding a reused row holder, and the developer buttons with back
 * navigation to MainActivity.
 */
package in.talsara.instavolumetorch;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import app.about.AboutCardView;
import app.about.model.AboutItem;
import app.about.ui.AboutAdapter;
import in.talsara.instavolumetorch.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    private static final String STORE = "https://play.google.com/store/apps/details?id=in.talsara.instavolumetorch";

    private AboutDeveloperActivity activity;
    private LinearLayout cards;

    @Before
    public void setUp() {
        TestSupport.reset();
        activity = Robolectric.buildActivity(AboutDeveloperActivity.class).setup().get();
        // Work posted during setup runs here, and the cards are read only after it.
        shadowOf(Looper.getMainLooper()).idle();
        cards = ((AboutFragment) activity.getSupportFragmentManager().findFragmentById(R.id.about_fragment)).mainView;
    }

    /**
     * Rows are the RecyclerView's laid-out child views, so an index counts rows from the top as
     * they are currently on screen.
     */
    private View row(int card, int index) {
        return ((AboutCardView) cards.getChildAt(card)).recyclerView.getChildAt(index);
    }

    /**
     * A hidden TextView reads as empty, so a row whose subtitle view is not VISIBLE adds no
     * parentheses in card().
     */
    private static String text(View view, int id) {
        TextView text = view.findViewById(id);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    /**
     * Builds "title: row row …", writing each row as its title plus " (subtitle)" when a subtitle
     * is shown. For example, card 2 gives "Support: Rate application Report bugs", and a card with
     * no visible title starts with ":", as card 0 does.
     */
    private String card(int card) {
        AboutCardView view = (AboutCardView) cards.getChildAt(card);
        StringBuilder out = new StringBuilder(text(view, R.id.card_title)).append(":");
        for (int i = 0; i < view.recyclerView.getChildCount(); i++) {
            String subtitle = text(row(card, i), R.id.subtitle);
            out.append(" ").append(text(row(card, i), R.id.title)).append(subtitle.isEmpty() ? "" : " (" + subtitle + ")");
        }
        return out.toString();
    }

    /**
     * Fails unless the click started an ACTION_VIEW intent, and returns that intent's data URI as
     * a string.
     */
    private String open(int card, int index) {
        row(card, index).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void cardsListTheirItemsInOrderWithTheVersionRow() {
        // Card 0 has no visible title, so its string starts with ":". Its first row also carries
        // an icon drawable.
        assertEquals(3, cards.getChildCount());
        assertEquals(": Insta Volume Torch (by @Lumenworks) Version (1.5 (5)) Licenses", card(0));
        assertNotNull(((ImageView) row(0, 0).findViewById(R.id.icon)).getDrawable());
        assertEquals("Author: Lumenworks (India) Twitter Visit my website Send me an email", card(1));
        assertEquals("Support: Rate application Report bugs", card(2));
    }

    @Test
    public void rowsOpenLicensesAndLinks() {
        // Row 2 of the first card opens the licenses in an AlertDialog rather than starting an
        // activity, so it is checked through the latest dialog instead of open().
        row(0, 2).performClick();
        assertEquals("Licenses", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("https://www.twitter.com/lumenworks", open(1, 1));
        assertEquals("https://www.lumenworks.example", open(1, 2));
        assertEquals("mailto:contact@lumenworks.example", open(1, 3));
        // Until browserOnly changes what can handle links, the rate row launches a market: URI for
        // this package.
        assertEquals("market://details?id=in.talsara.instavolumetorch", open(2, 0));
        assertEquals("mailto:contact@lumenworks.example", open(2, 1));

        // no store app: the web page opens instead
        TestSupport.browserOnly(activity, STORE);
        assertEquals(STORE, open(2, 0));
    }

    @Test
    public void recycledRowShowsTheTitleAndSubtitleOfItsNewItem() {
        // The all-null item is bound first and the titled item second, into one holder. Because
        // text() reads a hidden view as empty, the asserts prove that a rebind sets the text and
        // also makes the views visible again.
        AboutAdapter adapter = new AboutAdapter(activity, Arrays.asList(
                new AboutItem(null, null, null, null, null), new AboutItem("Title", "Subtitle", null, null, null)));
        AboutAdapter.AboutViewHolder holder = (AboutAdapter.AboutViewHolder) adapter.onCreateViewHolder(cards, 1);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("Title", text(holder.itemView, R.id.title));
        assertEquals("Subtitle", text(holder.itemView, R.id.subtitle));
    }

    /**
     * Clicks the button and requires an ACTION_CHOOSER launch, then returns the EXTRA_INTENT the
     * chooser wraps, which is the intent the chosen app would receive.
     */
    private Intent chooser(int button) {
        activity.findViewById(button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void developerButtonsOpenChoosersAndBackGoesUp() throws Exception {
        Intent mail = chooser(R.id.button_email);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        assertEquals("exampledeveloper@mail.example", mail.getData().getSchemeSpecificPart());
        Intent twitter = chooser(R.id.button_linkedIn);
        assertEquals(Intent.ACTION_VIEW, twitter.getAction());
        assertEquals("https://twitter.com/exampledeveloper", twitter.getDataString());
        Intent store = chooser(R.id.button_apps);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", store.getDataString());

        // navigateUp runs the back press and returns the intent it produced: back goes up to
        // MainActivity and finishes this activity.
        Intent up = TestSupport.navigateUp(activity::onBackPressed);
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
