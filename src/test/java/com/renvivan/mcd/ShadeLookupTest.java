/*
 * Walks the shade screens on data loaded when D1001 is activated. It covers the lookup grid and
 * its pickers, the mix screen's pack stepping and prices, saving and listing a favourite, and the
 * non-tint SKU screen. Each screen is built from the intent the app started, and picker results
 * are handed back to the lookup screen by hand. One test calls SimpleHelper.getBaseDPL directly
 * and edits the price table to check the cap, the employee price, the locale and a missing price.
 * Price expectations follow from the default preferences, which each test starts without.
 */
package com.renvivan.mcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.renvivan.mcd.secureclasses.InsertFavaroite;
import com.renvivan.mcd.secureclasses.SimpleHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Locale;

/** Shade lookup, pricing, favourites and non-tint prices on the data downloaded at activation. */
@RunWith(RobolectricTestRunner.class)
public class ShadeLookupTest {

    /**
     * Builds the dashboard from the intent Backend.activate returns, after a full OTP activation
     * of D1001.
     */
    private static GdataDashboard dashboard(String androidId) throws Exception {
        Backend.device(androidId);
        return Robolectric.buildActivity(GdataDashboard.class, Backend.activate("D1001", "9876543210")).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idles before the tap so pending list updates are applied. It then builds the row view the
     * adapter would show and clicks it with the same position and id. The final idle records the
     * click's work and any activity it started.
     */
    private static void tapItem(AdapterView<?> list, int position) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Runs the picker the lookup screen started for a result, taps an item, hands the result back. */
    private static void pick(ActivityController<ProductDetailActivity> lookup, Class<? extends Activity> picker,
                             int listId, int position) throws Exception {
        // The picker must have been started for a result. Its intent is reused both to build the
        // picker and to deliver the result.
        Intent start = shadowOf(lookup.get()).getNextStartedActivityForResult().intent;
        assertEquals(picker.getName(), start.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(picker, start).setup().get();
        ListView list = screen.findViewById(listId);
        // More than one item is awaited because position 0 is the header row, which picks nothing.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // The header row picks nothing.
        tapItem(list, 0);
        assertFalse(screen.isFinishing());
        tapItem(list, position);
        assertTrue(screen.isFinishing());
        // The picker's result intent is delivered to the lookup screen as a real result would be,
        // which fills the picked value into that screen.
        shadowOf(lookup.get()).receiveResult(start, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }

    private static void waitForPack(MixColorActivity mix, String pack, String cost) throws Exception {
        // The pack label and its cost are awaited together, since both can update after the click
        // returns.
        Backend.waitFor(() -> text(mix, R.id.packtext).equals(pack) && text(mix, R.id.nonTintcost_text).equals(cost));
    }

    /** The colorant rows of the mix table as "code=amount" pairs. */
    private static HashMap<String, String> colorantRows(MixColorActivity mix) {
        HashMap<String, String> rows = new HashMap<>();
        TableLayout table = mix.findViewById(R.id.my_table);
        // Child 0 is skipped and any child that is not a TableRow is passed over, so only colorant
        // rows are read.
        for (int i = 1; i < table.getChildCount(); i++) {
            if (table.getChildAt(i) instanceof TableRow) {
                TableRow row = (TableRow) table.getChildAt(i);
                rows.put(((TextView) row.findViewById(R.id.txt_colorant)).getText().toString(),
                        ((TextView) row.findViewById(R.id.txt_tot)).getText().toString());
            }
        }
        return rows;
    }

    @Test
    public void shadeIsLookedUpMixedPricedSavedAndShownAsFavourite() throws Exception {
        GdataDashboard dashboard = dashboard("0a0a0a0a00000010");
        dashboard.findViewById(R.id.starSplashbtn).performClick();
        // The splash screen loads the shade list through SimpleHelper.SelectAll, then opens
        // ProductDetailActivity, whose intent is awaited next.
        Robolectric.buildActivity(SplashScreen.class, Backend.waitForActivity(SplashScreen.class)).setup();
        ActivityController<ProductDetailActivity> lookup =
                Robolectric.buildActivity(ProductDetailActivity.class, Backend.waitForActivity(ProductDetailActivity.class)).setup();
        ProductDetailActivity screen = lookup.get();

        // Search by code, then by name: the grid keeps the matching shades.
        AdapterView<?> grid = screen.findViewById(R.id.listView1);
        ((EditText) screen.findViewById(R.id.actv_color_code)).setText("810");
        // The code field filters the grid to a single shade. The name filter then also leaves one
        // shade, whose text contains OCEAN.
        Backend.waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, grid.getVisibility());
        ((EditText) screen.findViewById(R.id.actv_color_name)).setText("ocean");
        Backend.waitFor(() -> grid.getAdapter().getCount() == 1 && grid.getItemAtPosition(0).toString().contains("OCEAN"));
        tapItem(grid, 0);
        // Tapping the grid item fills both fields with the shade's code and name.
        assertEquals("8001", text(screen, R.id.actv_color_code));
        assertEquals("OCEAN MIST", text(screen, R.id.actv_color_name));

        screen.findViewById(R.id.shadecard).performClick();
        // Position 1 is the first real item after the header. The picked value then shows in the
        // lookup screen's view that opened the picker.
        pick(lookup, ShadeCardActivity.class, R.id.listView1_shadeCard, 1);
        assertEquals("COLOUR CARD A", text(screen, R.id.shadecard));
        screen.findViewById(R.id.prdid).performClick();
        pick(lookup, ProductActivity.class, R.id.listView1_product, 1);
        assertEquals("SILK EMULSION", text(screen, R.id.prdid));

        screen.findViewById(R.id.mixshade_btn).performClick();
        MixColorActivity mix = Robolectric.buildActivity(MixColorActivity.class, Backend.waitForActivity(MixColorActivity.class)).setup().get();
        // With no markup or tax set, 1 LT costs 404.38: a 400.00 base plus 4.375 of colorant. That
        // 4.375 is the 2.5 + 1.875 in the pricing test's comment, and the colorant label rounds it
        // to 4.38.
        waitForPack(mix, "1 LT", "404.38");
        assertEquals("504.38", text(mix, R.id.shademrpval));
        assertEquals("Colorant Price 4.38", text(mix, R.id.finalcolmrp));
        HashMap<String, String> litre = new HashMap<>();
        litre.put("FYO", "2.50");
        litre.put("FBLU", "1.25");
        assertEquals(litre, colorantRows(mix));

        // Packs step in CAN order; 200 ML divides the amounts by 5, 500 ML by 2, others multiply.
        mix.findViewById(R.id.next_btn).performClick();
        // Colorant cost scales like the amounts: 4.375 / 5 = 0.875, so the 200 ML cost of 90.88
        // leaves 90.00 of base.
        waitForPack(mix, "200 ML", "90.88");
        assertEquals("0.50", colorantRows(mix).get("FYO"));
        mix.findViewById(R.id.next_btn).performClick();
        // At 4 LT, FYO is 2.50 * 4 = 10.00 and colorant cost is 4.375 * 4 = 17.50, leaving 1500.00
        // of base in 1517.50.
        waitForPack(mix, "4 LT", "1517.50");
        assertEquals("10.00", colorantRows(mix).get("FYO"));
        mix.findViewById(R.id.next_btn).performClick();
        // At 500 ML, FYO is 2.50 / 2 = 1.25 and colorant cost is 4.375 / 2 = 2.1875, so 212.19
        // holds 210.00 of base.
        waitForPack(mix, "500 ML", "212.19");
        assertEquals("1.25", colorantRows(mix).get("FYO"));
        assertEquals(2, colorantRows(mix).size());
        mix.findViewById(R.id.next_btn).performClick();
        // 500 ML is the last pack, so Next only shows a toast, and Prev steps back to 4 LT.
        assertEquals("No Next Item", ShadowToast.getTextOfLatestToast());
        mix.findViewById(R.id.prev_btn).performClick();
        waitForPack(mix, "4 LT", "1517.50");

        // Save: the favourite is stored with flag F, listed, and its detail shows every colorant.
        mix.findViewById(R.id.save).performClick();
        AlertDialog prompt = Backend.waitForAlert();
        ((EditText) prompt.findViewById(R.id.comment_text)).setText("for the hall");
        // Confirming the prompt with a comment saves the 4 LT mix on screen, which the favourite
        // detail reports later.
        Backend.press(prompt, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Data Saved Successfully, Check in Favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, mix.findViewById(R.id.favorite).getVisibility());
        // This save stores exactly one row with flag F.
        assertEquals(1, new InsertFavaroite(mix).getByFlag("F").getCount());

        mix.findViewById(R.id.favorite).performClick();
        ListFavActivity favourites = Robolectric.buildActivity(ListFavActivity.class, Backend.waitForActivity(ListFavActivity.class)).setup().get();
        ListView list = favourites.findViewById(R.id.list_fav);
        // The favourites list fills after the screen is built, so one row is awaited before it is
        // read.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("SILK EMULSION", ((TextView) row.findViewById(R.id.prd_list)).getText().toString());
        assertEquals("OCEAN MIST", ((TextView) row.findViewById(R.id.shadename_fav)).getText().toString());
        tapItem(list, 0);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, Backend.waitForActivity(DetailActivity.class)).setup().get();
        assertEquals("4 LT", text(detail, R.id.packdetails));
        assertEquals("1517.50", text(detail, R.id.totaldetails));
        // The detail shows the saved 4 LT pack and total, but its colorant lines list the 1 LT
        // amounts without two-decimal formatting. Each line ends with a newline.
        assertEquals("FYO-2.5\nFBLU-1.25\n", text(detail, R.id.colorantsdetail));
    }

    /**
     * Opens the mix screen straight from an intent carrying the shade, card, product, product id
     * and base extras. This lets a test choose any product and base without going through the
     * lookup screen.
     */
    private static MixColorActivity mix(String product, String productId, String base) {
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.renvivan.mcd", MixColorActivity.class.getName())
                .putExtra("scode", "8001").putExtra("sname", "OCEAN MIST").putExtra("scard", "COLOUR CARD A")
                .putExtra("prd", product).putExtra("prdid", productId).putExtra("base", base);
        return Robolectric.buildActivity(MixColorActivity.class, intent).setup().get();
    }

    @Test
    public void pricingFollowsSettingsEmpflagCapAndSampler() throws Exception {
        GdataDashboard dashboard = dashboard("0a0a0a0a00000011");
        SimpleHelper helper = new SimpleHelper(dashboard);
        // The volume map for this shade on SILK EMULSION is read once and reused by every
        // getBaseDPL call below.
        HashMap<String, String> volumes = helper.getVolume("COLOUR CARD A", "8001", "OCEAN MIST", "SILK EMULSION");

        // Markup and tax compound: 400 * 1.10 * 1.05 + (2.5 + 1.875) * 1.20.
        PreferenceManager.getDefaultSharedPreferences(dashboard).edit().putString("markup_key", "10")
                .putString("tax_key", "5").putString("col_markup_key", "20").putString("col_tax_key", "0").commit();
        // Markup 10, tax 5, colorant markup 20 and colorant tax 0 are stored before this screen is
        // built.
        MixColorActivity silk = mix("SILK EMULSION", "P100", "BASE 1");
        // 400 * 1.10 = 440.00, and 440.00 * 1.05 = 462.00. Colorant is 4.375 * 1.20 = 5.25, giving
        // 467.25 in total.
        waitForPack(silk, "1 LT", "467.25");
        // The price never passes the MPL total.
        assertEquals("504.38-0.95-504.38-Colorant Price 4.38", helper.getBaseDPL("BASE 1", "1 LT", volumes, 50, 0, 0, 0));
        // An employee is priced on the colorants' DPL instead of their MPL.
        ActivationTest.login().put("empflag", "true");
        // With empflag true and all four numbers 0, the price drops from 404.38 to 403.50, while
        // the MPL total and the colorant label stay the same.
        assertEquals("403.50-0.95-504.38-Colorant Price 4.38", helper.getBaseDPL("BASE 1", "1 LT", volumes, 0, 0, 0, 0));
        // Stored prices keep their decimal point on a device whose locale writes a comma.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // Under a German default locale the prices print with a comma, while 0.95 keeps its
            // point. The old default is restored in finally because the setting is JVM-wide.
            assertEquals("403,50-0.95-504,38-Colorant Price 4,38", helper.getBaseDPL("BASE 1", "1 LT", volumes, 0, 0, 0, 0));
        } finally {
            Locale.setDefault(locale);
        }

        // A pack without a readable base price is reported, and the screen stays open.
        ContentValues noPrice = new ContentValues();
        noPrice.put("DPL", "");
        // Blanks the DPL of every row whose CAN is 200 ML, which is the pack Next reaches first
        // from 1 LT.
        helper.getWritableDatabase("").update("GDATA_BASE_DPL_MPL", noPrice, "CAN = ?", new String[]{"200 ML"});
        silk.findViewById(R.id.next_btn).performClick();
        Backend.waitFor(() -> "Pack Size is not Available ".equals(ShadowToast.getTextOfLatestToast()));
        // The failed step leaves the 1 LT cost on screen.
        assertEquals("467.25", text(silk, R.id.nonTintcost_text));

        // A SAMPLER product is priced at the can's MPL, its amounts divided by 5 whatever the pack.
        MixColorActivity sampler = mix("SILK SAMPLER", "P200", "SAMPLER BASE");
        // The sampler shows 180.00 at 1 LT with no colorant price, and FYO is 2.50 / 5 = 0.50 even
        // though the pack is 1 LT.
        waitForPack(sampler, "1 LT", "180.00");
        assertEquals("Colorant price Not Applicable", text(sampler, R.id.finalcolmrp));
        assertEquals("0.50", colorantRows(sampler).get("FYO"));
    }

    @Test
    public void nonTintScreenFindsSkuPrices() throws Exception {
        GdataDashboard dashboard = dashboard("0a0a0a0a00000015");
        dashboard.findViewById(R.id.nonTint).performClick();
        NonTintableShadesActivity screen = Robolectric.buildActivity(NonTintableShadesActivity.class,
                Backend.waitForActivity(NonTintableShadesActivity.class)).setup().get();
        ListView products = screen.findViewById(R.id.listView1);
        ((EditText) screen.findViewById(R.id.actv_prod_name)).setText("METAL");
        // The product name filter leaves one product, and tapping it copies the product's name
        // into the field.
        Backend.waitFor(() -> products.getAdapter().getCount() == 1);
        tapItem(products, 0);
        assertEquals("METAL PRIMER", text(screen, R.id.actv_prod_name));

        ListView codes = screen.findViewById(R.id.listView2);
        ((EditText) screen.findViewById(R.id.actv_prod_name2)).setText("MP-4");
        // The SKU code filter leaves one SKU, and tapping it fills the SKU description field.
        Backend.waitFor(() -> codes.getAdapter().getCount() == 1);
        tapItem(codes, 0);
        assertEquals("METAL PRIMER 4 LT", text(screen, R.id.actv_prod_name3));
        screen.findViewById(R.id.showPrice_btn).performClick();
        // Show Price fills both the cost and the MRP, and makes the MRP view visible.
        assertEquals("900.00", text(screen, R.id.nonTintcost_text));
        assertEquals("1100.00", text(screen, R.id.nonTint_shademrp));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nonTint_shademrp).getVisibility());

        ((EditText) screen.findViewById(R.id.actv_prod_name2)).setText("XX-9");
        // An unknown SKU code gives a toast instead of prices.
        screen.findViewById(R.id.showPrice_btn).performClick();
        assertEquals("Please Provide the valid SKU Details..!", ShadowToast.getTextOfLatestToast());
    }
}
