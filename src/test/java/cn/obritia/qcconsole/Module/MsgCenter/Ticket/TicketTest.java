/*
 * Robolectric tests that drive the ticket screens reached from MsgHomeActivity with the ticket buz
 * type. Results are checked both in the views and through StandIn.call. setUp logs in, builds the
 * ticket home and waits for its list to show a ticket. Robolectric does not run activities started
 * for a result. next() therefore takes the pending intent, checks its target class and builds that
 * activity. The tests then hand each result back with receiveResult, innermost screen first.
 * Gallery is a content provider registered under the media authority, so the image picker finds
 * one image at a path the test writes.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import cn.obritia.qcconsole.Module.MsgCenter.MsgHomeActivity;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.cache.Constants;
import cn.obritia.qcconsole.support.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tickets from home's message button: open one, reply with an image attached, close it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TicketTest {
    private StandIn server;
    private MsgHomeActivity home;
    /**
     * The ticket list in home. detail() clicks its first row, and tests read its adapter items as
     * ticket JSON.
     */
    private ListView tickets;

    /** The device's gallery: one image in one folder, as MediaStore answers the picker. */
    public static class Gallery extends ContentProvider {
        /**
         * Static and set by the test before the provider is registered; every query reports this
         * file as its single image.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has exactly the requested columns and always one row.
            MatrixCursor c = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < row.length; i++) {
                // _data gets the image path, any column whose name contains name gets Camera, and
                // every other column gets 1; e.g. projection {_id, bucket_display_name, _data}
                // gives the row {1, Camera, path}.
                row[i] = projection[i].equals("_data") ? path : projection[i].contains("name") ? "Camera" : "1";
            }
            c.addRow(row);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining methods write nothing and return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        server.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgHomeActivity.class);
        intent.putExtra(Constants.BUZ_TYPE, Constants.TICKET);
        home = Robolectric.buildActivity(MsgHomeActivity.class, intent).setup().get();
        tickets = (ListView) home.findViewById(R.id.ticket_list);
        // Waits for at least one ticket, so every test starts from a loaded list.
        StandIn.waitFor(() -> tickets.getAdapter() != null && tickets.getAdapter().getCount() > 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private <T extends Activity> T next(Activity from, Class<T> cls) {
        // Peeks first, so the target class is checked before the intent is consumed. If nothing
        // was started, r is null and this line throws.
        IntentForResult r = shadowOf(from).peekNextStartedActivityForResult();
        assertEquals(cls.getName(), r.intent.getComponent().getClassName());
        // Consumes the pending start, so the next peek on this activity sees the following one.
        shadowOf(from).getNextStartedActivityForResult();
        // Built from the same intent, so its extras reach the new activity.
        return Robolectric.buildActivity(cls, r.intent).setup().get();
    }

    private TicketDetailActivity detail() throws Exception {
        // A null view with position 0 and id 0 acts on the first ticket.
        tickets.performItemClick(null, 0, 0);
        final TicketDetailActivity d = next(home, TicketDetailActivity.class);
        // Waits for more than one row, so the ticket's content has loaded beyond a first entry.
        StandIn.waitFor(() -> d.listView.getAdapter() != null && d.listView.getAdapter().getCount() > 1);
        return d;
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An 8 by 8 ARGB bitmap compressed as PNG at quality 100 gives small, valid image bytes.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static String toastAfter(int shown) throws Exception {
        // shown is the toast count taken before the action, so a toast shown earlier cannot
        // satisfy this wait.
        StandIn.waitFor(() -> ShadowToast.shownToastCount() > shown);
        String text = ShadowToast.getTextOfLatestToast();
        // When the latest toast gives no text directly, the text is read from its view instead.
        return text != null ? text : StandIn.text(ShadowToast.getLatestToast().getView()).trim();
    }

    @Test
    public void ticketOpenedWithSubjectAndTextOnly() throws Exception {
        home.findViewById(R.id.add_ticket_btn).performClick();
        // Peeked before next() consumes it, so the same intent can be returned to home later.
        IntentForResult started = shadowOf(home).peekNextStartedActivityForResult();
        final OpenTicketActivity open = next(home, OpenTicketActivity.class);
        shadowOf(open).clickMenuItem(R.id.menu_submit);
        // Submitting the empty form shows a toast naming the summary and keeps the screen open.
        assertTrue(toastAfter(0).contains("summary"));
        assertFalse(open.isFinishing());

        open.summary.setInputWidgetText("Disk is slow");
        open.inputBox.setInputWidgetText("vol-1 reads at 1 MB/s.");
        shadowOf(open).clickMenuItem(R.id.menu_submit);
        StandIn.waitFor(open::isFinishing);
        // The result goes back to home as the framework would deliver it, and the list reloads to
        // two tickets.
        shadowOf(home).receiveResult(started.intent, shadowOf(open).getResultCode(), null);
        StandIn.waitFor(() -> tickets.getAdapter().getCount() == 2);
        assertTrue(StandIn.text(tickets).contains("Disk is slow"));
        assertTrue(StandIn.text(tickets.getAdapter().getView(0, null, tickets)).contains("Latest reply: Demo User"));
    }

    @Test
    public void replyWithAttachedImageSentAndShown() throws Exception {
        TicketDetailActivity d = detail();
        // Written into the app's cache dir, so the path the provider reports points at a real PNG.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(png());
        }
        Gallery.path = image.getPath();
        // Registered under the media authority, so the picker's media queries reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Both storage permissions are granted up front, so the picker does not stop to ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");

        d.attachmentBar.getChildAt(0).performClick();
        IntentForResult toDirs = shadowOf(d).peekNextStartedActivityForResult();
        TicketAttchImageDirActivity dirs = next(d, TicketAttchImageDirActivity.class);
        ((ListView) dirs.findViewById(R.id.image_dir_listview)).performItemClick(null, 0, 0);
        // Kept for receiveResult below, since next() consumes the pending start.
        IntentForResult toImages = shadowOf(dirs).peekNextStartedActivityForResult();
        TicketAttchImagesActivity images = next(dirs, TicketAttchImagesActivity.class);
        GridView grid = (GridView) images.findViewById(R.id.gridview);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        images.findViewById(R.id.custom_right_action).performClick();
        assertTrue(images.isFinishing());
        // Results go back innermost first: from images to the directory screen, then the directory
        // screen's result intent to the detail screen.
        shadowOf(dirs).receiveResult(toImages.intent, shadowOf(images).getResultCode(), null);
        shadowOf(d).receiveResult(toDirs.intent, shadowOf(dirs).getResultCode(), shadowOf(dirs).getResultIntent());
        // Two children once the picked image has been added.
        StandIn.waitFor(() -> d.attachmentBar.getChildCount() == 2);

        // closeButton sends the reply here. Sending with an attachment but no text must be refused
        // with a toast about content.
        int toasts = ShadowToast.shownToastCount();
        d.closeButton.performClick();
        assertTrue(toastAfter(toasts).contains("content"));
        d.replyEditText.setText("Opened 443, works now.");
        d.closeButton.performClick();
        StandIn.waitFor(() -> StandIn.text(d.listView).contains("Opened 443, works now."));

        ((TicketListFragment) home.getSupportFragmentManager().findFragmentById(R.id.base_content)).loadData(null);
        // Reloading the list shows the sent attachment counted on the ticket.
        StandIn.waitFor(() -> ((JSONObject) tickets.getAdapter().getItem(0)).optInt("attachment_count") == 1);
        TicketDetailActivity again = detail();
        // A newly opened detail screen also shows the attachment, loaded again rather than carried
        // over from the earlier screen.
        StandIn.waitFor(() -> again.attachmentBar.getChildCount() == 2);
    }

    @Test
    public void attachmentPreviewedAndRemoved() throws Exception {
        // Uploaded and joined to tk-0000001 through the API, as base64 of the PNG with no line
        // wraps.
        String id = StandIn.call("UploadTicketAttachment", "attachment_type", "jpeg", "attachment_name", "a.jpg",
                "attachment_content", Base64.encodeToString(png(), Base64.NO_WRAP)).getString("attachment_id");
        StandIn.call("AddTicketAttachment", "ticket", "tk-0000001", "attachment", id, "attachment_type", "jpeg");
        ((TicketListFragment) home.getSupportFragmentManager().findFragmentById(R.id.base_content)).loadData(null);
        StandIn.waitFor(() -> ((JSONObject) tickets.getAdapter().getItem(0)).optInt("attachment_count") == 1);
        // The unlocked ticket's row shows the attachment clip.
        assertEquals("\uf0c6", ((TextView) tickets.getAdapter().getView(0, null, tickets).findViewById(R.id.fonticon)).getText().toString());
        TicketDetailActivity d = detail();
        StandIn.waitFor(() -> d.attachmentBar.getChildCount() == 2);

        d.attachmentBar.getChildAt(0).performClick();
        // The preview starts asynchronously, so the test waits for it before peeking.
        StandIn.waitFor(() -> shadowOf(d).peekNextStartedActivityForResult() != null);
        IntentForResult toPreview = shadowOf(d).peekNextStartedActivityForResult();
        PreviewTicketAttachActivity preview = next(d, PreviewTicketAttachActivity.class);
        // One page for the ticket's one attachment.
        assertEquals(1, preview.pages.size());
        preview.findViewById(R.id.custom_right_action).performClick();
        // The right action asks to delete, and confirming removes the page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> preview.pages.isEmpty());
        // finish() is called by hand. Its result then reaches the detail screen, whose bar drops
        // to one child.
        preview.finish();
        shadowOf(d).receiveResult(toPreview.intent, shadowOf(preview).getResultCode(), null);
        StandIn.waitFor(() -> d.attachmentBar.getChildCount() == 1);
        // The server's side confirms that the ticket now has no attachments.
        assertEquals(0, StandIn.call("DescribeTicketAttachments", "ticket", "tk-0000001").getInt("total_count"));
    }

    @Test
    public void replyDraftKeptOnExit() throws Exception {
        TicketDetailActivity d = detail();
        // The reply box sits in the secondary menu, so the menu is shown first.
        d.slidingMenu.showSecondaryMenu();
        d.replyEditText.setText("Half a reply");
        // Back is sent as a key-down event to the detail screen, and it must finish the screen.
        d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(d.isFinishing());
        // A new detail screen for the same ticket must restore the draft.
        TicketDetailActivity again = detail();
        again.slidingMenu.showSecondaryMenu();
        assertEquals("Half a reply", again.replyEditText.getText().toString());
    }

    /** Closed, and then gone from the in-progress filter. */
    @Test
    public void ticketClosed() throws Exception {
        TicketDetailActivity d = detail();
        // finishNoReply asks for confirmation, and confirming closes the ticket and finishes the
        // screen.
        d.slidingMenu.findViewById(R.id.finishNoReply).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(d::isFinishing);
        // The detail screen's ticketId is used to read the ticket's status back.
        JSONObject t = StandIn.call("DescribeTickets", "tickets.1", d.ticketId).getJSONArray("ticket_set").getJSONObject(0);
        assertEquals("closed", t.getString("status"));

        home.findViewById(R.id.menu_filter).performClick();
        ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) popup.getChildAt(0)).performItemClick(null, 1, 1);
        // Position 1 of the filter popup is taken as in progress; with its only ticket closed, the
        // list is empty.
        StandIn.waitFor(() -> tickets.getAdapter().getCount() == 0);
    }
}
