/*
 * Drives the account screens end to end under Robolectric, against the stub server that AppDriver
 * starts. Each test opens HomeActivity_ with a fresh HomeViewModel and taps through login,
 * registration, password reset, the me tab, settings, body measurements or favourites. It then
 * checks UserSession and the text on screen. setUp starts the server and logs out. Server replies
 * arrive asynchronously, so steps poll with waitUntil for up to 5000 ms instead of asserting at
 * once, and next picks up the screen a tap opened. The helpers at the end chain these steps into
 * flows such as registerUser, which several tests use to start from a new logged-in account.
 */
package com.dalvevia.guanguan;

import static com.dalvevia.guanguan.AppDriver.alertOrNull;
import static com.dalvevia.guanguan.AppDriver.type;
import static com.dalvevia.guanguan.AppDriver.next;
import static com.dalvevia.guanguan.AppDriver.texts;
import static com.dalvevia.guanguan.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevia.guanguan.ViewModel.HomeViewModel;
import com.dalvevia.guanguan.ViewModel.ProductDetailViewModel;
import com.dalvevia.guanguan.ViewModel.SceneDetailViewModel;
import com.dalvevia.guanguan.ViewModel.StudioDetailViewModel;
import com.dalvevia.guanguan.activity.*;
import com.dalvevia.guanguan.stubserver.StubServer;
import com.dalvevia.guanguan.util.ImageLoaderUtil;
import com.dalvevia.guanguan.util.UserSession;
import com.dalvevia.guanguan.util.ViewModelRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Account jobs: login/logout, register, reset password, the Me tab, settings, measurements, favourites. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * UserSession is a shared singleton, so logging out here makes every test start logged out,
     * whatever the previous test did.
     */
    @Before
    public void setUp() {
        AppDriver.startServer();
        UserSession.getInstance().logout();
    }

    @After
    public void settle() throws Exception {
        AppDriver.settle();
    }

    @Test
    public void loginFromMeTabThenLogoutClearsSession() throws Exception {
        Activity home = home();
        View me = meTab(home);
        // While logged out, tapping the profile entry opens the login screen instead of the data
        // page.
        me.findViewById(R.id.personDataField).performClick();
        Activity login = next(home);
        assertTrue(login instanceof LoginActivity_);
        type(login, R.id.tf_phone, "13800000000");
        type(login, R.id.tf_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishing is the sign that login succeeded; the reply arrives
        // asynchronously, hence the wait.
        assertTrue(waitUntil(login::isFinishing, 5000));
        String name = UserSession.getInstance().getName();
        // The me page updates to the logged-in name without being reopened; if it does not, the
        // message shows the name and the page text.
        assertTrue(name + texts(me), texts(me).contains(name));

        me.findViewById(R.id.userSettings).performClick();
        Activity settings = next(home);
        settings.findViewById(R.id.logoutField).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Logout needs the confirm dialog's positive button; idle then lets the click's work run
        // before the checks.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(10);
        assertTrue(settings.isFinishing());
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertFalse(texts(me).contains(name));
    }

    @Test
    public void loginShowsServerAndScreenMessages() throws Exception {
        Activity login = loginScreen();
        type(login, R.id.tf_phone, "13800000000");
        login.findViewById(R.id.btn_login).performClick();
        // alert() does not wait, so this message must appear at once, before any request: a
        // missing password is caught on the screen itself.
        assertEquals("请填写密码", alert());
        type(login, R.id.tf_phone, "");
        type(login, R.id.tf_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请填写手机号", alert());
        type(login, R.id.tf_phone, "13800000000");
        type(login, R.id.tf_password, "654321");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password is rejected by the stub server, so its message arrives later and has to
        // be polled for.
        assertTrue(waitUntil(() -> "账号或密码错误".equals(alertOrNull()), 5000));
        assertFalse(login.isFinishing());
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void registerWithSmsCodeEndsLoggedIn() throws Exception {
        String phone = newPhone();
        Activity register = registerScreen();
        type(register, R.id.phone_field, phone);
        register.findViewById(R.id.send_button).performClick();
        AppDriver.idle(10);
        // Right after the tap, the send button shows a countdown label; the SMS code itself
        // reaches the stub server later.
        assertEquals("60s后重新获取", ((TextView) register.findViewById(R.id.send_button)).getText().toString());
        assertTrue(waitUntil(() -> StubServer.lastSmsCode(phone) != null, 5000));
        type(register, R.id.number_field, StubServer.lastSmsCode(phone));
        register.findViewById(R.id.commit_button).performClick();
        assertTrue(waitUntil(register::isFinishing, 5000));
        // Finishing the register screen opens the step that takes the name and password.
        Activity complete = next(register);
        assertTrue(complete instanceof CompleteRegisterActivity_);
        type(complete, R.id.complete_register_name_field, "新用户");
        type(complete, R.id.complete_register_password_field, "abc123");
        type(complete, R.id.complete_register_verify_password_field, "abc123");
        complete.findViewById(R.id.complete_register_commit_button).performClick();
        assertTrue(waitUntil(complete::isFinishing, 5000));
        assertEquals("新用户", UserSession.getInstance().getName());
        assertEquals(phone, UserSession.getInstance().getMobile());
    }

    @Test
    public void registerShowsWhyNoCodeWasSent() throws Exception {
        Activity register = registerScreen();
        type(register, R.id.phone_field, "13800000000");
        register.findViewById(R.id.send_button).performClick();
        // The server refuses an already registered number with an alert.
        assertTrue(waitUntil(() -> "该手机号已注册".equals(alertOrNull()), 5000));
        // After a second, the button shows its resource label again rather than a countdown.
        AppDriver.idle(1000);
        assertEquals(register.getString(R.string.register_send_number_button),
                ((TextView) register.findViewById(R.id.send_button)).getText().toString());
    }

    @Test
    public void resetPasswordLogsIn() throws Exception {
        // Registering leaves the session logged in, so logout is needed before the login screen
        // can be reached.
        String phone = registerUser("重置者", "old111");
        UserSession.getInstance().logout();
        Activity login = loginScreen();
        login.findViewById(R.id.book_forget_password).performClick();
        Activity reset = next(login);
        assertTrue(reset instanceof ResetPasswordActivity_);
        type(reset, R.id.reset_phone_field, phone);
        // The phone already has a code from registering, so sendCode waits for a different one.
        sendCode(reset, R.id.reset_send_button, phone);
        type(reset, R.id.reset_number_field, StubServer.lastSmsCode(phone));
        EditText password = reset.findViewById(R.id.reset_new_password_field).findViewById(R.id.textfield_contentedittext);
        // Checks the exact input type: 1 (TYPE_CLASS_TEXT) | 128 (TYPE_TEXT_VARIATION_PASSWORD) =
        // 129, so any extra flag on the field makes the values differ.
        assertEquals("a password field: no suggestions, nothing learnt", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        type(reset, R.id.reset_new_password_field, "new222");
        type(reset, R.id.reset_verify_password_field, "new222");
        reset.findViewById(R.id.reset_commit_button).performClick();
        // On timeout, the assertion message is the alert on screen, if there is one.
        assertTrue(String.valueOf(alertOrNull()), waitUntil(reset::isFinishing, 5000));
        // A successful reset leaves the session logged in as that account.
        assertEquals(phone, UserSession.getInstance().getMobile());
        assertEquals("重置者", UserSession.getInstance().getName());
    }

    @Test
    public void meTabShowsUserAndOpensEachEntry() throws Exception {
        registerUser("小明", "pw1234");
        Activity home = home();
        View me = meTab(home);
        // The balance line comes from the server after the page opens, so the test waits for it.
        assertTrue(waitUntil(() -> texts(me).contains("我的余额:￥500.0"), 5000));
        assertTrue(texts(me).contains("小明"));
        // A fresh user has no favourites, so the favourites badge stays hidden.
        assertEquals(View.GONE, me.findViewById(R.id.collectBadge).getVisibility());
        Object[][] entries = {{R.id.personDataField, PersonDataActivity_.class}, {R.id.orderFrame, OrderListActivity_.class},
                {R.id.cardField, CardListActivity_.class}, {R.id.collectFrame, CollectListActivity_.class},
                {R.id.userSettings, SettingsActivity_.class}, {R.id.inviteField, WebActivity_.class},
                {R.id.helpButton, WebActivity_.class}};
        for (Object[] entry : entries) {
            me.findViewById((Integer) entry[0]).performClick();
            // Robolectric only records started intents. Taking the next one also removes it, so
            // each iteration sees just the intent its own tap started.
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
        }
    }

    @Test
    public void settingsChangeNameAvatarAndPassword() throws Exception {
        String phone = registerUser("旧名", "pw1111");
        Activity settings = settings();
        settings.findViewById(R.id.nameField).performClick();
        Activity changeName = next(settings);
        type(changeName, R.id.textField, "新名字");
        changeName.findViewById(R.id.button).performClick();
        assertTrue(waitUntil(changeName::isFinishing, 5000));
        // The settings row shows the new name once the change screen has finished, without
        // settings being reopened.
        assertTrue(texts(settings.findViewById(R.id.nameField)).contains("新名字"));

        // Writes one 8x8 PNG into cache/pictures; its directory is published through the
        // photopicker.dir property before the picker opens.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "me.png"))) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("photopicker.dir", dir.getPath());
        settings.findViewById(R.id.headArea).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        // The picker was only recorded as started for result, so it is opened here and its result
        // is handed back to settings by hand.
        Activity picker = AppDriver.open(pick.intent);
        ListView photos = findFirst(picker.getWindow().getDecorView(), ListView.class);
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        clickText(picker.getWindow().getDecorView(), "完成");
        shadowOf(settings).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The upload has finished when the session's head image URL points under /uploads/.
        assertTrue(waitUntil(() -> UserSession.getInstance().getHeadImageUrl() != null
                && UserSession.getInstance().getHeadImageUrl().contains("/uploads/"), 5000));

        settings.findViewById(R.id.passwordField).performClick();
        Activity changePassword = next(settings);
        type(changePassword, R.id.oldPassword, "pw1111");
        type(changePassword, R.id.newPassword, "pw2222");
        type(changePassword, R.id.verifyPassword, "pw2222");
        changePassword.findViewById(R.id.button).performClick();
        assertTrue(waitUntil(changePassword::isFinishing, 5000));
        // Logging in again with the new password proves the change reached the server, and the new
        // name comes back with the account.
        UserSession.getInstance().logout();
        Activity login = loginScreen();
        type(login, R.id.tf_phone, phone);
        type(login, R.id.tf_password, "pw2222");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(waitUntil(login::isFinishing, 5000));
        assertEquals("新名字", UserSession.getInstance().getName());
    }

    @Test
    public void settingsCacheSupportFeedbackAndAbout() throws Exception {
        registerUser("设置者", "pw1111");
        // A 4096-byte file in the image disk cache gives the cache field a size in KB to show.
        File cache = ImageLoaderUtil.getDiskCacheDirectory();
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "cached-image"))) {
            out.write(new byte[4096]);
        }
        Activity settings = settings();
        View cacheField = settings.findViewById(R.id.clearCacheField);
        assertTrue(texts(cacheField).toString(), texts(cacheField).toString().contains("KB"));
        cacheField.performClick();
        assertTrue(waitUntil(() -> "清除缓存成功".equals(alertOrNull()), 5000));
        assertFalse(texts(cacheField).toString().contains("KB"));

        View support = settings.findViewById(R.id.supportField);
        support.performClick();
        Intent call = shadowOf(settings).getNextStartedActivity();
        // The started intent's data, minus its scheme, must be text that the support row shows.
        assertTrue(texts(support).contains(call.getData().getSchemeSpecificPart()));

        settings.findViewById(R.id.feedbackField).performClick();
        Activity feedback = next(settings);
        ((EditText) feedback.findViewById(R.id.feedback_text_edit_text)).setText("拍得很好");
        feedback.findViewById(R.id.feedback_commit_button).performClick();
        assertTrue(waitUntil(() -> "感谢您的反馈".equals(alertOrNull()), 5000));

        settings.findViewById(R.id.aboutField).performClick();
        Activity about = next(settings);
        // Tapping the version checks for an update; the stub's answer arrives as a dialog, and the
        // test waits until it is showing.
        about.findViewById(R.id.version).performClick();
        assertTrue(waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000));
        AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(upgrade).getTitle().toString());
        upgrade.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(10);
        // Confirming starts a view intent whose data names the package file.
        assertTrue(shadowOf(about).getNextStartedActivity().getDataString().contains("guanguan-1.2.0.apk"));
    }

    @Test
    public void measurementsSaveAndLoadAgain() throws Exception {
        registerUser("量体", "pw1111");
        Activity home = home();
        View me = meTab(home);
        me.findViewById(R.id.personDataField).performClick();
        Activity data = next(home);
        ViewGroup container = data.findViewById(R.id.v_person_data_containerview);
        // Rows are built from the server's reply, so at least two must exist before the first two
        // are filled.
        assertTrue(waitUntil(() -> container.getChildCount() > 1, 5000));
        ((EditText) container.getChildAt(0).findViewById(R.id.v_person_data_item_value)).setText("170");
        ((EditText) container.getChildAt(1).findViewById(R.id.v_person_data_item_value)).setText("60");
        data.findViewById(R.id.right_btn1).performClick();
        assertTrue(waitUntil(() -> "数据保存成功".equals(alertOrNull()), 5000));

        // Reopening the page loads the rows again, so the values must have been saved, not merely
        // kept on screen.
        me.findViewById(R.id.personDataField).performClick();
        Activity again = next(home);
        ViewGroup list = again.findViewById(R.id.v_person_data_containerview);
        assertTrue(waitUntil(() -> list.getChildCount() > 1, 5000));
        assertEquals("170", ((EditText) list.getChildAt(0).findViewById(R.id.v_person_data_item_value)).getText().toString());
        assertEquals("60", ((EditText) list.getChildAt(1).findViewById(R.id.v_person_data_item_value)).getText().toString());
    }

    @Test
    public void favouritesListWhatWasCollectedInThreeTabs() throws Exception {
        registerUser("收藏家", "pw1111");
        Activity from = home();
        // Each detail screen has its own collect button id: the product screen uses collect, while
        // the studio and scene screens use right_btn2.
        collect(from, new ProductDetailViewModel(1), R.id.collect);
        collect(from, new StudioDetailViewModel(2, "studio"), R.id.right_btn2);
        collect(from, new SceneDetailViewModel(101), R.id.right_btn2);
        Activity home = home();
        View me = meTab(home);
        assertTrue(waitUntil(() -> me.findViewById(R.id.collectBadge).getVisibility() == View.VISIBLE, 5000));

        me.findViewById(R.id.collectFrame).performClick();
        Activity list = next(home);
        ViewGroup tabs = list.findViewById(R.id.view_product_sort_item_container);
        Class<?>[] details = {ProductDetailActivity_.class, StudioDetailActivity_.class, SceneDetailActivity_.class};
        int[] lists = {R.id.list, R.id.list, R.id.listView};
        for (int tab = 0; tab < 3; tab++) {
            tabs.getChildAt(tab).performClick();
            final int t = tab;
            // Each tab must list exactly the one item collected for its type.
            assertTrue("tab " + tab, waitUntil(() -> adapterCount(list, t) == 1, 5000));
            android.widget.AdapterView<?> grid = itemsOf(list, tab);
            // Item positions in a ListView count its headers, so with one header the first item is
            // position 1; a GridView has none.
            int header = grid instanceof ListView ? ((ListView) grid).getHeaderViewsCount() : 0;
            grid.performItemClick(null, header, 0);
            Intent intent = shadowOf(list).getNextStartedActivity();
            assertEquals(details[tab].getName(), intent.getComponent().getClassName());
        }
    }

    // ---------------------------------------------------------------- helpers

    private static Activity home() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity_.class);
        intent.putExtra("viewmodel", new HomeViewModel());
        return AppDriver.open(intent);
    }

    /** Taps the fifth tab ("me") and returns the user page's view. */
    private static View meTab(Activity home) {
        ViewGroup tabs = home.findViewById(R.id.tab_view);
        tabs.getChildAt(4).performClick();
        AppDriver.idle(10);
        // Returns the root view of the page holding personDataField, so texts(me) covers the whole
        // page.
        return home.findViewById(R.id.personDataField).getRootView();
    }

    private static Activity loginScreen() throws Exception {
        Activity home = home();
        // While logged out, requireLogin answers true and starts the login screen, which next then
        // returns.
        assertTrue(UserSession.getInstance().requireLogin());
        return next(home);
    }

    private static Activity registerScreen() throws Exception {
        Activity login = loginScreen();
        login.findViewById(R.id.register_button).performClick();
        return next(login);
    }

    /** Registers a new user through the register screens; ends logged in. Returns the phone. */
    private static String registerUser(String name, String password) throws Exception {
        String phone = newPhone();
        Activity register = registerScreen();
        type(register, R.id.phone_field, phone);
        sendCode(register, R.id.send_button, phone);
        type(register, R.id.number_field, StubServer.lastSmsCode(phone));
        register.findViewById(R.id.commit_button).performClick();
        assertTrue(waitUntil(register::isFinishing, 5000));
        Activity complete = next(register);
        type(complete, R.id.complete_register_name_field, name);
        type(complete, R.id.complete_register_password_field, password);
        type(complete, R.id.complete_register_verify_password_field, password);
        complete.findViewById(R.id.complete_register_commit_button).performClick();
        assertTrue(waitUntil(() -> UserSession.getInstance().isLoggedIn(), 5000));
        return phone;
    }

    /** Taps "send code" and waits until the server's code has come and its reply reached the screen. */
    private static void sendCode(Activity screen, int button, String phone) throws Exception {
        // Remembering the last code stops an older one, for example from registering the same
        // phone, from satisfying the wait.
        String before = StubServer.lastSmsCode(phone);
        screen.findViewById(button).performClick();
        assertTrue(waitUntil(() -> StubServer.lastSmsCode(phone) != null && !StubServer.lastSmsCode(phone).equals(before), 5000));
        // A condition that never holds turns waitUntil into a fixed 500 ms pause.
        waitUntil(() -> false, 500);
    }

    private static Activity settings() throws Exception {
        Activity home = home();
        meTab(home).findViewById(R.id.userSettings).performClick();
        return next(home);
    }

    /** Opens a detail screen as the app's router does and taps its collect button once it has loaded. */
    private static void collect(Activity from, com.dalvevia.guanguan.interfaces.ViewModelProtocol vm, int button) throws Exception {
        ViewModelRouter.navigate(vm);
        Activity detail = next(from);
        // Fixed 1500 ms pauses: one for the detail screen to load and one for the collect
        // request's reply.
        waitUntil(() -> false, 1500);
        detail.findViewById(button).performClick();
        waitUntil(() -> false, 1500);
    }

    private static android.widget.AdapterView<?> itemsOf(Activity list, int tab) {
        // Reads CollectListActivity's private fields by name: tab 0 is the product grid, tab 1 the
        // studio grid and tab 2 the scene list. getRefreshableView unwraps the pull-to-refresh
        // container.
        View page = tab == 0 ? findPtr(list, "productGridView") : tab == 1 ? findPtr(list, "studioGridView") : findPtr(list, "sceneListView");
        return (android.widget.AdapterView<?>) ((com.handmark.pulltorefresh.library.PullToRefreshBase<?>) page).getRefreshableView();
    }

    private static int adapterCount(Activity list, int tab) {
        android.widget.AdapterView<?> view = itemsOf(list, tab);
        // A ListView with headers or footers counts them in its adapter count; with one header,
        // one footer and one item the count is 3, which gives 1.
        int headers = view instanceof ListView ? ((ListView) view).getHeaderViewsCount() + ((ListView) view).getFooterViewsCount() : 0;
        return view.getAdapter() == null ? 0 : view.getAdapter().getCount() - headers;
    }

    private static View findPtr(Activity list, String field) {
        try {
            java.lang.reflect.Field f = CollectListActivity.class.getDeclaredField(field);
            f.setAccessible(true);
            return (View) f.get(list);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test instead of returning null.
            throw new AssertionError(e);
        }
    }

    private static String newPhone() {
        // Example: a nanoTime of 1234567890123 keeps its last 8 digits, 67890123, giving
        // 13967890123; smaller remainders are zero-padded to 8 digits.
        return "139" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    private static <T extends View> T findFirst(View root, Class<T> cls) {
        // Searches depth-first, parents before children; the root itself counts, and null means no
        // match.
        if (cls.isInstance(root)) return cls.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findFirst(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void clickText(View root, String text) {
        // contentEquals compares the text's characters, so styled text matches too; every matching
        // TextView in the tree is clicked, not just the first.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickText(((ViewGroup) root).getChildAt(i), text);
        }
    }

    /** The message of the alert now on screen. */
    private static String alert() {
        // Reads the alert without waiting, for messages that the screen shows at once.
        String message = alertOrNull();
        assertNotNull(message);
        return message;
    }

}
