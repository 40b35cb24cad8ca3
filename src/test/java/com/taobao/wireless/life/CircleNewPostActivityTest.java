/*
 * Tests the new-post screen, reached the way a user reaches it: `setUp` logs in, opens the circle
 * list, taps its publish button and builds the activity from the intent that tap started. `send`
 * types text, taps send, checks the progress dialog and waits for the screen to finish, then
 * returns the last thread in the server's data. `Media` is a `ContentProvider` that one test
 * registers at the media store authority, so that gallery and camera results resolve to the JPEG
 * that `pickPicture` writes. Results from pickers, viewers and the favourites chooser are handed
 * back with `receiveResult`, as the platform would deliver them.
 */
package com.taobao.wireless.life;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.wireless.life.market.ChooseMyFavoriteActivity;
import com.taobao.wireless.life.provider.TbWirelessDataProvider;
import com.taobao.wireless.wht.chuangyijie.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import stubserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class CircleNewPostActivityTest {
	private ActivityController<CircleListActivity> list;
	private CircleNewPostActivity post;

	@Before
	public void setUp() throws Exception {
		TestServer.reset();
		TestServer.login("buyer", "123456");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		list = CircleListActivityTest.open();
		list.get().findViewById(R.id.title_event_left).performClick();
		// The new screen is built from the very intent the list's publish tap recorded, so it gets
		// whatever extras the list put there.
		post = Robolectric.buildActivity(CircleNewPostActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
	}

	/** Types the text, taps send and waits until the screen has closed; the thread the server then holds. */
	private JSONObject send(String text) throws Exception {
		((EditText) post.findViewById(R.id.input_edit_text)).setText(text);
		post.findViewById(R.id.title_event_right).performClick();
		// The dialog is checked right after the tap, before waiting, because the test then expects
		// it closed once the screen finishes.
		assertEquals("发送中...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		TestServer.await(post::isFinishing);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		JSONArray threads = TestServer.get().data.getJSONArray("threads");
		// The new thread is taken to be the last one appended to the server's array.
		return threads.getJSONObject(threads.length() - 1);
	}

	/** The device's media store as the gallery and the camera reach it: one picture, in the given file. */
	public static final class Media extends ContentProvider {
		/**
		 * Static, so the provider instance Robolectric creates can read the file that
		 * `pickPicture` sets; it must be set before any query.
		 */
		static File picture;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// One `_data` column with a single row: every query gets the same path, whatever the
			// uri, selection or order.
			MatrixCursor cursor = new MatrixCursor(new String[] { "_data" });
			cursor.addRow(new Object[] { picture.getPath() });
			return cursor;
		}

		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Every call returns the same fixed media uri under `EXTRA_STREAM`, the same uri
			// `pickPicture` answers with.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		public String getType(Uri uri) { return null; }

		public Uri insert(Uri uri, ContentValues values) { return null; }

		public int delete(Uri uri, String selection, String[] args) { return 0; }

		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** Taps the view, and answers the picker or camera it opens with a picture in that file. */
	private Intent pickPicture(int view, File file) throws Exception {
		Media.picture = file;
		// An 800 by 600 JPEG is written before the tap, so the file already holds a picture when
		// the result comes back.
		ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", file);
		post.findViewById(view).performClick();
		Intent picker = shadowOf(post).getNextStartedActivityForResult().intent;
		// The result's data uri is the one the `Media` provider answers for, so resolving it leads
		// back to `Media.picture`.
		shadowOf(post).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		return picker;
	}

	@Test
	public void textOfFourTo140IsSentAndTheNewThreadIsThenInTheList() throws Exception {
		EditText input = (EditText) post.findViewById(R.id.input_edit_text);
		TextView counter = (TextView) post.findViewById(R.id.text_limit_hint);
		// 150 copies of one character: the field keeps 140, the counter reads 140/140, and a toast
		// warns about the limit.
		input.setText(new String(new char[150]).replace('\0', '字'));
		assertEquals("140/140", counter.getText().toString());
		assertEquals("亲，只能输入140个字哦！", ShadowToast.getTextOfLatestToast());
		input.setText("太短了");
		assertEquals("3/140", counter.getText().toString());
		// A three-character text is refused with a toast, and no request is sent.
		post.findViewById(R.id.title_event_right).performClick();
		assertEquals("亲，最少输入4个字哦！", ShadowToast.getTextOfLatestToast());
		// Still only the four seeded threads, which shows the short text was not posted.
		assertEquals(4, TestServer.get().data.getJSONArray("threads").length());

		JSONObject thread = send("第一次在圈子里发帖");
		// 10001 is the id of the buyer logged in during `setUp`.
		assertEquals("10001", thread.getString("authorId"));
		assertEquals("第一次在圈子里发帖", thread.getString("content"));

		Intent back = shadowOf(post).getNextStartedActivity();
		assertEquals(CircleListActivity.class.getName(), back.getComponent().getClassName());
		// The mask isolates `CLEAR_TOP` among whatever other flags the intent carries.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The intent is delivered to the existing list, as `CLEAR_TOP` would do, and the list
		// reloads to five rows.
		list.newIntent(back);
		TestServer.await(() -> !list.get().threadListLoader.isRunning() && CircleListActivityTest.shown(list.get()).size() == 5);
		assertEquals("第一次在圈子里发帖", CircleListActivityTest.shown(list.get()).get(0));
	}

	@Test
	public void galleryPictureIsRemovedInTheViewerAndCameraPictureSentAsAFile() throws Exception {
		// The provider is registered only here, at the media store authority, so the gallery and
		// camera lookups reach `Media`.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		ImageView thumbnail = (ImageView) post.findViewById(R.id.inserted_image);
		assertEquals(Intent.ACTION_PICK, pickPicture(R.id.insert_from_album, File.createTempFile("gallery", ".jpg")).getAction());
		assertEquals(View.VISIBLE, thumbnail.getVisibility());
		thumbnail.performClick();
		Intent full = shadowOf(post).getNextStartedActivityForResult().intent;
		CircleFullSizeImageViewer viewer = Robolectric.buildActivity(CircleFullSizeImageViewer.class, full).setup().get();
		assertTrue(((ImageView) viewer.findViewById(R.id.circle_full_image)).getDrawable() != null);
		// The viewer's delete button finishes it with a result; handing that result back to the
		// post screen hides the thumbnail.
		viewer.findViewById(R.id.btn_delte_pic).performClick();
		assertTrue(viewer.isFinishing());
		shadowOf(post).receiveResult(full, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
		assertEquals(View.GONE, thumbnail.getVisibility());

		// The camera path uses the screen's own `cameraTempFile`, so the test writes its JPEG into
		// that file.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pickPicture(R.id.insert_from_camera, post.cameraTempFile).getAction());
		assertEquals(View.VISIBLE, thumbnail.getVisibility());
		JSONObject thread = send("晒一张刚拍的照片");
		try (InputStream served = new URL(thread.getString("originalPic")).openStream()) {
			// The server stores the uploaded picture at `originalPic`; matching bytes show the
			// camera file was sent as it was.
			assertArrayEquals(Files.readAllBytes(post.cameraTempFile.toPath()), served.readAllBytes());
		}
	}

	@Test
	public void favouriteItemIsChosenAndSentByItsId() throws Exception {
		ContentValues values = new ContentValues();
		values.put("favorite_id", "10002");
		values.put("favorite_image_url", TestServer.get().base() + "/img/item2_400x400.jpg");
		values.put("favorite_item_price", "88.00");
		values.put("create_time", System.currentTimeMillis());
		// One favourite row is inserted through the app's provider, so the chooser lists a single
		// item.
		post.getContentResolver().insert(TbWirelessDataProvider.FAVORITE_URI, values);

		post.findViewById(R.id.insert_from_favorate).performClick();
		Intent choose = shadowOf(post).getNextStartedActivityForResult().intent;
		assertEquals(ChooseMyFavoriteActivity.class.getName(), choose.getComponent().getClassName());
		ChooseMyFavoriteActivity chooser = Robolectric.buildActivity(ChooseMyFavoriteActivity.class, choose).setup().get();
		// The chooser fills its list asynchronously, so the test waits until an item's image view
		// exists.
		TestServer.await(() -> chooser.findViewById(R.id.img) != null);
		((View) chooser.findViewById(R.id.img).getParent()).performClick();
		assertTrue(chooser.isFinishing());
		shadowOf(post).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		assertEquals(View.VISIBLE, post.findViewById(R.id.inserted_image).getVisibility());

		JSONObject thread = send("分享一件喜欢的宝贝");
		// The thread carries the favourite's id as `itemId`.
		assertEquals("10002", thread.getString("itemId"));
	}

	@Test
	public void failedSendSaysSoAndKeepsTheDraft() throws Exception {
		TestServer.stop();
		((EditText) post.findViewById(R.id.input_edit_text)).setText("网络断了的时候发帖");
		post.findViewById(R.id.title_event_right).performClick();
		// `progressDialog` becomes null once the failed send has ended.
		TestServer.await(() -> post.progressDialog == null);
		assertEquals("发送失败了，再试一次吧", ShadowToast.getTextOfLatestToast());
		assertFalse(post.isFinishing());
		// The typed text is kept, so pressing back asks whether to discard it.
		post.onBackPressed();
		assertEquals("亲，是否放弃所输内容？", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
