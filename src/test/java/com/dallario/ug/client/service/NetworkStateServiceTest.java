package com.dallario.ug.client.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dallario.ug.client.TestSupport;
import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.ui.AboutUsActivity;
import com.dallario.ug.client.ui.LoginTest;
import com.dallario.ug.client.utilities.SystemUtil;
import com.renn.rennsdk.http.HttpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateServiceTest {

	@Test
	public void logsInAgainFromTheSavedAccountWhenTheConnectionComesBack() throws InterruptedException {
		UgApplication app = UgApplication.getInstance();
		TestSupport.startServer(app);
		String name = "ns" + System.nanoTime();
		LoginTest.register(name, "secret01");
		SystemUtil.setPreferenceStringData(app, "LOGINNAME", name);
		SystemUtil.setPreferenceStringData(app, "PASSWORD", HttpRequest.Base64.encode("secret01"));
		// a screen of the app in the foreground (its onResume adds the "AttentionActivity" marker)
		Robolectric.buildActivity(AboutUsActivity.class).setup();
		// Built and started by hand with the service's action and the app's package, because
		// Robolectric does not run services the app starts.
		Robolectric.buildService(NetworkStateService.class,
				new Intent("com.ug.NetworkStateService").setPackage(app.getPackageName())).create().startCommand(0, 1);

		// Robolectric's default network has no type name, a device's has ("WIFI", "MOBILE").
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// mTypeName is a hidden NetworkInfo field; it is set by reflection because the shadow's
		// factory takes no type name.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// idle() delivers the broadcast on the main looper. The assertion right after shows the
		// login waits instead of happening on delivery.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(app.isLoginFlag);

		// the service waits 20 s (real time, on its own thread) before it logs in
		Thread.sleep(20000);
		// The real sleep covers the service's own 20 s wait; waitFor() then allows up to 10 s more
		// for the login round trip.
		TestSupport.waitFor(() -> app.isLoginFlag);
		assertEquals(name, app.getUserInf().loginName);
	}
}
