/*
 * Covers the second-hand market and friend-circle screens against the test server. It browses,
 * filters, favourites and deletes listings, publishes parts and cars behind an SMS code, and
 * posts, likes, comments on and deletes circle posts. Screens started by another screen are caught
 * with waitForStarted or open. Results of dialog-style screens are handed back by hand with
 * receiveResult, because Robolectric does not deliver them between separately built activities.
 * Most checks read server.store, the server's JSON data, so a wait on it shows that the request
 * reached the server. The store starts with three listings, among them 6002 and 6003, and one
 * circle post.
 */
package com.valsadex.supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.valsadex.supplier.model.FriendCircleModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


public class MarketJobsTest extends JobTestBase {

    /**
     * Linear search of the store's secondHandCars list by numeric Id. It returns null when no
     * listing has that id, which is how deletions are checked.
     */
    private JsonObject car(int id) {
        for (com.google.gson.JsonElement car : server.store.list("secondHandCars")) {
            if (car.getAsJsonObject().get("Id").getAsInt() == id) {
                return car.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void listingsAreFilteredFavouritedAndDeletedOnlyByTheirOwner() throws Exception {
        login("supplier01", "123456");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.secondHandCarBtn).performClick();
        SecondCarsActivity market = open(home, SecondCarsActivity.class);
        GridView cars = market.findViewById(R.id.gridView);
        // The default tab shows one listing; the third tab, index 2, shows two.
        waitFor(() -> rows(cars) == 1);
        ((android.widget.RadioButton) ((RadioGroup) market.findViewById(R.id.topTapBar)).getChildAt(2)).setChecked(true);
        waitFor(() -> rows(cars) == 2);

        market.findViewById(R.id.filterBtn).performClick();
        Intent ask = waitForStarted(market, SecondHandCarsFilterDialogActivity.class);
        SecondHandCarsFilterDialogActivity filter = Robolectric.buildActivity(SecondHandCarsFilterDialogActivity.class, ask).setup().get();
        GridView brands = filter.findViewById(R.id.brandGrid);
        GridView regions = filter.findViewById(R.id.regionGrid);
        // The filter screen fills its grids from the server: four brands and five regions.
        waitFor(() -> rows(brands) == 4 && rows(regions) == 5);
        assertTrue(visibleTexts(brands.getAdapter().getView(0, null, brands)).contains("上汽大众"));
        regions.performItemClick(regions.getAdapter().getView(0, null, regions), 0, 0);
        filter.findViewById(R.id.confirmBtn).performClick();
        // Feeds the filter's result intent back to the market screen as if the dialog had finished
        // with RESULT_OK. With the first region picked, one listing is left.
        shadowOf(market).receiveResult(ask, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        waitFor(() -> rows(cars) == 1 && visibleTexts(cars.getAdapter().getView(0, null, cars)).contains("朗逸"));

        // The region unticked, two brands ticked: a long press starts the choice, a tap adds the second.
        market.findViewById(R.id.filterBtn).performClick();
        Intent again = waitForStarted(market, SecondHandCarsFilterDialogActivity.class);
        SecondHandCarsFilterDialogActivity byBrand = Robolectric.buildActivity(SecondHandCarsFilterDialogActivity.class, again).setup().get();
        GridView marks = byBrand.findViewById(R.id.brandGrid);
        GridView cities = byBrand.findViewById(R.id.regionGrid);
        // The new filter screen opens with the earlier region still ticked (one checked item), so
        // the tap that follows unticks it.
        waitFor(() -> rows(marks) == 4 && cities.getCheckedItemCount() == 1);
        cities.performItemClick(cities.getAdapter().getView(0, null, cities), 0, 0);
        // Brand 1 is ticked directly and brand 2 is tapped, leaving two brands and no region. The
        // list must then show the single listing containing 雷凌.
        marks.setItemChecked(1, true);
        marks.performItemClick(marks.getAdapter().getView(2, null, marks), 2, 2);
        byBrand.findViewById(R.id.confirmBtn).performClick();
        shadowOf(market).receiveResult(again, Activity.RESULT_OK, shadowOf(byBrand).getResultIntent());
        waitFor(() -> rows(cars) == 1 && visibleTexts(cars.getAdapter().getView(0, null, cars)).contains("雷凌"));

        SecondCarDetailActivity other = Robolectric.buildActivity(SecondCarDetailActivity.class, new Intent().putExtra("id", 6002)).setup().get();
        // Waits on the screen's private detail field turning non-null instead of on a view.
        waitFor(() -> ReflectionHelpers.getField(other, "detail") != null);
        // A used car shows its details, and another's listing offers dialling and favouriting.
        assertTrue(other.findViewById(R.id.mileageText).isShown() && other.findViewById(R.id.regionText).isShown());
        assertTrue(visibleTexts(other.getWindow().getDecorView()).contains("雷凌 2019款"));
        assertTrue(other.findViewById(R.id.favoriteBtn).isShown() && !other.findViewById(R.id.deleteBar).isShown());
        other.findViewById(R.id.favoriteBtn).performClick();
        // Favouriting adds to account 1001's CarFavourites array; a size of one means the tap was
        // sent once.
        waitFor(() -> server.store.account("UserId", "1001").data.getAsJsonArray("CarFavourites").size() == 1);
        ((android.widget.RadioButton) market.findViewById(R.id.myFavoriteBtn)).setChecked(true);
        // Switching to the favourites tab gives no visible signal to wait on, so settle lets the
        // reply arrive before one row is counted.
        settle();
        assertEquals(1, rows(cars));

        // Another's listing is not deleted; one's own is.
        other.findViewById(R.id.deleteBar).performClick();
        confirm();
        settle();
        // settle gives the delete request time to be answered; listing 6002 must still be in the
        // store afterwards.
        assertTrue(car(6002) != null);
        SecondCarDetailActivity mine = Robolectric.buildActivity(SecondCarDetailActivity.class, new Intent().putExtra("id", 6003)).setup().get();
        waitFor(() -> ReflectionHelpers.getField(mine, "detail") != null);
        assertTrue(mine.findViewById(R.id.deleteBar).isShown() && !mine.findViewById(R.id.mileageText).isShown());
        mine.findViewById(R.id.deleteBar).performClick();
        confirm();
        waitFor(() -> car(6003) == null);
    }

    @Test
    public void aUsedPartIsPublishedOnlyWithTheCodeSentToThePhone() throws Exception {
        login("supplier01", "123456");
        SecondCarsActivity market = Robolectric.buildActivity(SecondCarsActivity.class).setup().get();
        market.findViewById(R.id.republicBtn).performClick();
        ReleaseCarInfoMainActivity release = open(market, ReleaseCarInfoMainActivity.class);
        // 145 is passed to pickPhoto as the request code of the release screen's picker, with a
        // three-byte file; settle lets the upload finish.
        pickPhoto(release, 145);
        settle();
        String[][] fields = {{"nameEdit", "朗逸雾灯"}, {"brandEdit", "上汽大众"}, {"vehicleEdit", "朗逸"}, {"descriptionEdit", "拆车件"},
                {"priceEdit", "120"}, {"phoneEdit", "13800138000"}};
        for (String[] field : fields) {
            ((EditText) release.findViewById(release.getResources().getIdentifier(field[0], "id", release.getPackageName()))).setText(field[1]);
        }
        release.findViewById(R.id.verifyCodeBtn).performClick();
        // The server keeps each requested code under smsCodes by phone number, and waiting for the
        // entry shows that the request arrived.
        waitFor(() -> server.store.data.has("smsCodes") && server.store.data.getAsJsonObject("smsCodes").has("13800138000"));
        String code = server.store.data.getAsJsonObject("smsCodes").get("13800138000").getAsString();
        ((EditText) release.findViewById(R.id.codeEdit)).setText(code.equals("0000") ? "1111" : "0000");
        release.findViewById(R.id.releaseBtn).performClick();
        confirm();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong code must be refused with a toast and leave the store at its three listings.
        assertEquals(3, server.store.list("secondHandCars").size());

        ((EditText) release.findViewById(R.id.codeEdit)).setText(code);
        release.findViewById(R.id.releaseBtn).performClick();
        confirm();
        waitFor(() -> server.store.list("secondHandCars").size() == 4);
        // The new listing is appended, so it sits at index 3 after the three existing ones; its
        // Logo must point at the uploaded photo.
        JsonObject published = server.store.list("secondHandCars").get(3).getAsJsonObject();
        assertEquals("朗逸雾灯", published.get("Name").getAsString());
        assertTrue(published.get("Logo").getAsString().contains("/uploads/"));
    }

    @Test
    public void aUsedCarIsPublishedWithItsCatalogueVehicleRegionAndLicenceDate() throws Exception {
        login("supplier01", "123456");
        ReleaseCarInfoMainActivity release = Robolectric.buildActivity(ReleaseCarInfoMainActivity.class).setup().get();
        ((android.widget.RadioButton) ((RadioGroup) release.findViewById(R.id.topTapBar)).getChildAt(2)).setChecked(true);
        settle();
        // The used-car form, shown over the hidden part form.
        android.view.View form = ((androidx.fragment.app.Fragment) ReflectionHelpers.getField(release, "mFragment")).getView();
        pickPhoto(release, 145);
        form.findViewById(R.id.chooseBtn).performClick();
        // The choose button starts the vehicle picker for result. The test answers it directly
        // with vehicle V2001 and brand 12, and the form must then fill the vehicle name from the
        // server.
        Intent choose = shadowOf(release).getNextStartedActivityForResult().intent;
        shadowOf(release).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("vehicleId", "V2001").putExtra("brandId", "12"));
        EditText vehicle = form.findViewById(R.id.vehicleEdit);
        waitFor(() -> vehicle.getText().toString().equals("雷凌 2019款 1.2T"));
        form.findViewById(R.id.regionEdit).performClick();
        // The region and licence-date fields each open a dialog, and confirming takes what the
        // dialog shows by default; the region confirmed this way is stored as 北京市.
        confirm();
        form.findViewById(R.id.licenceDateEdit).performClick();
        confirm();
        ((EditText) form.findViewById(R.id.mileageEdit)).setText("3.5");
        ((EditText) form.findViewById(R.id.descriptionEdit)).setText("车况良好");
        ((android.widget.CheckBox) form.findViewById(R.id.checkBox)).setChecked(true);
        ((EditText) form.findViewById(R.id.phoneEdit)).setText("13800138000");
        form.findViewById(R.id.verifyCodeBtn).performClick();
        waitFor(() -> server.store.data.has("smsCodes") && server.store.data.getAsJsonObject("smsCodes").has("13800138000"));
        ((EditText) form.findViewById(R.id.codeEdit)).setText(server.store.data.getAsJsonObject("smsCodes").get("13800138000").getAsString());
        form.findViewById(R.id.releaseBtn).performClick();
        confirm();
        waitFor(() -> server.store.list("secondHandCars").size() == 4);
        JsonObject car = server.store.list("secondHandCars").get(3).getAsJsonObject();
        assertEquals("V2001", car.get("VehicleId").getAsString());
        assertEquals("北京市", car.get("RegionName").getAsString());
        assertTrue(car.get("IsNegotiable").getAsBoolean());
        // The licence date is checked only for its yyyy-MM-dd shape, not its value.
        assertTrue(car.get("ListingDate").getAsString().matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    @Test
    public void theFriendCircleIsPostedToLikedCommentedAndCleared() throws Exception {
        login("supplier01", "123456");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.tabCircle).performClick();
        settle();
        // The fragment is found by type among all fragments; if several match, the last one is
        // kept.
        TabCircleFragment circle = null;
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabCircleFragment) {
                circle = (TabCircleFragment) f;
            }
        }
        android.widget.ListView feed = circle.getView().findViewById(R.id.listView);
        waitFor(() -> rows(feed) == 1);
        // Items are read at the header count, so the first real post is used whatever header views
        // the list has.
        FriendCircleModel post = (FriendCircleModel) feed.getAdapter().getItem(feed.getHeaderViewsCount());
        circle.onPraiseButtonClicked(post, 0);
        // stored is the post's JSON object taken from the server store, and the waits below read
        // it again on each pass.
        JsonObject stored = server.store.list("circlePosts").get(0).getAsJsonObject();
        waitFor(() -> stored.getAsJsonArray("FriendsCircleZanList").size() == 1);
        circle.onCommentButtonClicked(post, "有货吗", null, 0);
        waitFor(() -> stored.getAsJsonArray("FriendsCircleCommentList").size() == 1);
        // One's own fresh comment is deleted from its post.
        waitFor(() -> post.getFriendsCircleCommentList() != null && post.getFriendsCircleCommentList().size() == 1);
        android.widget.GridView comments = feed.getAdapter().getView(feed.getHeaderViewsCount(), null, feed).findViewById(R.id.commentsGrid);
        // Tapping one's own comment asks for deletion; once confirmed, the stored comment list
        // must become empty.
        comments.performItemClick(comments.getAdapter().getView(0, null, comments), 0, 0);
        confirm();
        waitFor(() -> stored.getAsJsonArray("FriendsCircleCommentList").size() == 0);

        home.findViewById(R.id.addBtn).performClick();
        SendFriendCircleActivity send = open(home, SendFriendCircleActivity.class);
        ((EditText) send.findViewById(R.id.circleEdit)).setText("年底清仓");
        send.findViewById(R.id.sendBtn).performClick();
        waitFor(() -> server.store.list("circlePosts").size() == 2);
        // The feed then holds two posts, and the newest comes first, right after the headers.
        waitFor(() -> rows(feed) == 2);
        FriendCircleModel mine = (FriendCircleModel) feed.getAdapter().getItem(feed.getHeaderViewsCount());
        assertEquals("年底清仓", mine.getContent());
        // A post without likes or comments still shows in the feed.
        assertTrue(visibleTexts(feed.getAdapter().getView(feed.getHeaderViewsCount(), null, feed)).contains("年底清仓"));
        // Deleting one's own post and confirming brings the store back to the single original
        // post.
        circle.onDeleteButtonClicked(mine, 0);
        confirm();
        waitFor(() -> server.store.list("circlePosts").size() == 1);
    }

    @Test
    public void oneSuppliersCircleShowsOnlyTheirPosts() throws Exception {
        login("supplier01", "123456");
        // Copies the existing post and gives the copy user 1001, so posts by two owners exist and
        // user 1002's circle must list only the one owned by 1002.
        server.store.list("circlePosts").add(server.store.list("circlePosts").get(0).deepCopy());
        server.store.list("circlePosts").get(1).getAsJsonObject().addProperty("UserId", 1001);
        SingleFriendCircleActivity theirs = Robolectric.buildActivity(SingleFriendCircleActivity.class,
                new Intent().putExtra(SingleFriendCircleActivity.INTENT_PARAMS_USER_ID, 1002)).setup().get();
        android.widget.ListView feed = theirs.findViewById(R.id.listView);
        waitFor(() -> rows(feed) == 1);
        assertEquals(1002, ((FriendCircleModel) feed.getAdapter().getItem(feed.getHeaderViewsCount())).getUserId());

        // One's own circle takes a new background picture.
        SingleFriendCircleActivity mine = Robolectric.buildActivity(SingleFriendCircleActivity.class,
                new Intent().putExtra(SingleFriendCircleActivity.INTENT_PARAMS_USER_ID, 1001)).setup().get();
        settle();
        // 0xe1 is passed to pickPhoto as the request code of the background picker; the upload
        // must end up as account 1001's FcBackground.
        pickPhoto(mine, 0xe1);
        waitFor(() -> server.store.account("UserId", "1001").get("FcBackground").contains("/uploads/"));
    }

    @Test
    public void picturesAreShownFullScreenFromTheTappedOne() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting at index 1 of two pictures gives the page label "2 / 2", because the shown
        // index is one-based.
        PicturesGalleryActivity.start(from, new String[]{"http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg"}, 1);
        PicturesGalleryActivity gallery = Robolectric.buildActivity(PicturesGalleryActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals("2 / 2", ((android.widget.TextView) gallery.findViewById(R.id.pageIndex)).getText().toString());
    }
}
