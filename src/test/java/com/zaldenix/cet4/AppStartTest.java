package com.zaldenix.cet4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zaldenix.cet4.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.BackendServer;

/**
 * Starts the app as a launcher would, with the back-end stand-in running. Also the README's start
 * command: it prints the texts of the screen that shows and saves target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	private BackendServer server;

	@Before
	public void startServer() {
		server = AppHost.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void launcherStartShowsTheMainScreenWithItsFiveTabs() throws Exception {
		Activity main = AppHost.launch();
		assertEquals(MainActivity.class, main.getClass());

		View root = main.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		AppHost.texts(root, texts);
		System.out.println("Screen texts: " + texts);
		for (int id : new int[] { R.id.questionbank, R.id.microclass, R.id.infomation, R.id.discover, R.id.me }) {
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		}
		assertTrue(((android.view.ViewGroup) main.findViewById(R.id.containerBody)).getChildCount() > 0);

		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen picture: " + png.getAbsolutePath());
	}
}
