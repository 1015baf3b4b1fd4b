package com.example.cobranzallamadas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.example.cobranzallamadas.BD.DatabaseHelper;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.WebService;

/** Starts the app as its launcher does, against the web service stand-in from stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    WebService service;
    /** Drives the activity that open() started last through the lifecycle. */
    static ActivityController<? extends Activity> controller;
    Application context = RuntimeEnvironment.getApplication();

    @Before
    public void startService() throws Exception {
        service = new WebService(0, "stubs/data.txt");
        System.setProperty("netservices.url", "http://127.0.0.1:" + service.port() + "/");
        // NetServices' requests run as the task is executed; their results wait for the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopService() {
        service.stop();
    }

    LoginActivity launch() throws Exception {
        return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Opens the activity that the given one started last, and forgets the ones it started before. */
    <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        shadowOf(from).clearNextStartedActivities();
        return open(intent);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        controller = Robolectric.buildActivity(type, intent).setup();
        return (T) controller.get();
    }

    void storeUser() {
        new DatabaseHelper(context).addUser(new Usuario(7, 2, "jperez", null, "Juan Perez"));
    }

    /** The main screen, as the app opens it for a stored user. */
    MainActivity openMain() throws Exception {
        storeUser();
        return next(launch());
    }

    static void select(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
