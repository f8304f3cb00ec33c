package com.briterel.mgmerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.backend.Backend;
import com.briterel.mgmerchant.fragment.CartFragment;
import com.briterel.mgmerchant.fragment.CategoryFragment;
import com.briterel.mgmerchant.fragment.HomeFragment;
import com.briterel.mgmerchant.fragment.MineFragment;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.supplier.fragment.CenterFragment;
import com.briterel.mgmerchant.ui.ClipImageActivity;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.FastClickUtil;
import com.briterel.mgmerchant.utility.SharedPre;
import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.common.task.PriorityExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * What the job tests share: the backend replacement running on this machine with the app pointed
 * at it, a fresh state for each test, and waiting for the answers that come from worker threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected static Backend backend;
    protected Application app;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (backend == null) {
            backend = Backend.start(0);
        }
        System.setProperty("mgmerchant.backend", backend.root());
    }

    @Before
    public void freshState() throws Exception {
        backend.reset();
        app = RuntimeEnvironment.getApplication();
        // Robolectric makes a new Application per test in one class loader: statics that keep the
        // old one are pointed at the new one, as a fresh process would have them.
        Field xApp = Class.forName("org.xutils.x$Ext").getDeclaredField("app");
        xApp.setAccessible(true);
        xApp.set(null, app);
        Field stack = AFApplication.class.getDeclaredField("mActivities");
        stack.setAccessible(true);
        ((List<?>) stack.get(null)).clear();
        for (Class<?> tab : new Class<?>[]{HomeFragment.class, CategoryFragment.class, CartFragment.class,
                MineFragment.class, CenterFragment.class}) {
            tab.getField("instance").set(null, null);
        }
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // the clock starts again with each test: a click time kept from another would block clicks
        Field lastClick = FastClickUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        new SharedPre(app, "userbitmap");
    }

    /** Photos that screens keep in "mnt/sdcard/mgmerchant/PHONE" (a relative path: here) go with the test. */
    /** Answers and pictures still on their way land in this test, not in the start of the next one. */
    @After
    public void settleAnswers() throws InterruptedException {
        settle();
        for (int i = 0; i < 3; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void dropDeviceFiles() throws IOException {
        File dir = new File("mnt");
        if (dir.exists()) {
            try (Stream<Path> files = Files.walk(dir.toPath())) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    /** The hello handshake that WelcomeActivity does at every start: its key protects the requests. */
    protected void hello() {
        JSONObject hello = JSON.parseObject(backend.hello());
        UserSp.setEncryPtion(hello.getString("secret_key"));
        UserSp.setHelloToken(hello.getString("token"));
    }

    /** Signed in as the seeded user with this phone, as LoginActivity leaves the preferences. */
    protected JSONObject signIn(String phone) {
        hello();
        JSONObject user = backend.find("users", "mobile_phone", phone);
        user.put("token", "token-" + user.getString("user_id"));
        SharedPre.saveString("is_login", "1");
        SharedPre.saveString("login_success_token", user.getString("token"));
        SharedPre.saveString("userid", user.getString("user_id"));
        SharedPre.saveString("phone_number", phone);
        SharedPre.saveString("role", user.getString("role"));
        SharedPre.saveString("sav_supplier_id", user.getString("supplier_id"));
        return user;
    }

    /** Runs the main looper, moving its clock on, until the condition holds; fails after 30 s (a loaded machine answers slowly). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the app starts an activity, checks that it is the given one, and shows it. */
    protected <T extends Activity> T next(Class<T> type) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Waits until no request of util.NetUtils or picture of xUtils is on its way and every answer has been handled. */
    protected static void settle() {
        try {
            Field pool = NetUtils.class.getDeclaredField("POOL");
            pool.setAccessible(true);
            ThreadPoolExecutor requests = (ThreadPoolExecutor) pool.get(null);
            Field images = Class.forName("org.xutils.image.ImageLoader").getDeclaredField("EXECUTOR");
            images.setAccessible(true);
            ThreadPoolExecutor pictures = ((PriorityExecutor) images.get(null)).getThreadPoolExecutor();
            List<ThreadPoolExecutor> glide = glideExecutors();
            int[] quiet = new int[1]; // a request just handed to the pool is not active yet: ask a few times
            waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                boolean still = requests.getActiveCount() == 0 && pictures.getActiveCount() == 0 && pictures.getQueue().isEmpty()
                        && glide.stream().allMatch(loads -> loads.getActiveCount() == 0 && loads.getQueue().isEmpty())
                        && shadowOf(Looper.getMainLooper()).isIdle();
                quiet[0] = still ? quiet[0] + 1 : 0;
                return quiet[0] >= 3;
            });
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The pools where Glide loads the pictures that GlideUtils asks for, once Glide has been made. */
    private static List<ThreadPoolExecutor> glideExecutors() {
        Glide glide = ReflectionHelpers.getStaticField(Glide.class, "glide");
        if (glide == null) {
            return Collections.emptyList();
        }
        Object jobs = ReflectionHelpers.getField(ReflectionHelpers.getField(glide, "engine"), "engineJobFactory");
        return Arrays.asList(ReflectionHelpers.getField(jobs, "diskCacheService"), ReflectionHelpers.getField(jobs, "sourceService"));
    }

    /** A picture in the device's storage, as the gallery or a picker hands it to the app. */
    protected static File picture() throws Exception {
        File file = File.createTempFile("picture", ".jpg");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Answers the gallery pick that the screen started with a picture, then crops it in ClipImageActivity. */
    protected void pickAndCrop(Activity screen) throws Exception {
        answer(screen, new Intent().setData(Uri.fromFile(picture())));
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, startedForResult(screen)).setup().get();
        clip.findViewById(R.id.bt_clip).performClick();
        finishTo(screen, clip);
    }

    /** Answers the last activity that the screen started for a result, as that activity returns the data. */
    protected void answer(Activity screen, Intent data) {
        shadowOf(screen).receiveResult(startedForResult(screen), Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last activity the screen started for a result; the starts before it are dropped as seen. */
    protected Intent startedForResult(Activity screen) {
        Intent last = shadowOf(screen).getNextStartedActivityForResult().intent;
        while (shadowOf(screen).getNextStartedActivityForResult() != null || shadowOf(app).getNextStartedActivity() != null) {
            // seen
        }
        return last;
    }

    /** Hands the result that the finished activity set to the screen that started it for one. */
    protected static void finishTo(Activity screen, Activity finished) {
        shadowOf(screen).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the action (a tap) and waits for the toast that the screen shows after it. */
    protected static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Adds n copies of the apples (goods 101) to the backend, ids "900" on, named 苹果0 on; returns them. */
    protected static List<JSONObject> moreApples(int n) {
        List<JSONObject> copies = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            JSONObject copy = (JSONObject) backend.find("goods", "goods_id", "101").clone();
            copy.put("goods_id", "90" + i);
            copy.put("goods_name", "苹果" + i);
            backend.table("goods").add(copy);
            copies.add(copy);
        }
        return copies;
    }

    /** The device's networks go down (no request leaves it) or come back. */
    protected void network(boolean up) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        }
    }

    /** Taps "confirm" in the dialog of util.DialogUtils (a popup window) that is open. */
    protected void confirmPopup() {
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm).performClick();
    }

    /** What every row of the list shows (not only the rows on screen), one line each text. */
    protected static String rows(AdapterView<?> list) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            shown.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return shown.toString();
    }

    /** A row of the list that shows the text, as the list's adapter makes it. */
    protected static View row(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError(text + " is not in the list");
    }

    /** Taps the view that shows exactly this text (a TextView, a check box, a radio button). */
    protected static void click(View root, String text) {
        if (!tap(root, text)) {
            throw new AssertionError(text + " is not shown");
        }
    }

    private static boolean tap(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Every text the window shows, one line each, for checking what a screen says. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /** The view with this id in the nearest row (or other parent) around the text shown, or null. */
    public static View near(View root, String text, int id) {
        View view = shown(root, text);
        while (view != null && view.findViewById(id) == null) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view == null ? null : view.findViewById(id);
    }

    private static View shown(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
