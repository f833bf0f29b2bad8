package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.BaseCompatActivity;
import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import com.marvinlabs.widget.floatinglabel.edittext.FloatingLabelEditText;

import java.util.HashMap;

/**
 * New ticket form: a summary and a description. A successful submit returns 1000 to the ticket
 * list, which reloads; leaving with text typed asks first.
 */
public class OpenTicketActivity extends BaseCompatActivity {

    FloatingLabelEditText summary;
    FloatingLabelEditText inputBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_ticket);
        setToolbarTitle(ResourceUtils.getString(R.string.msg_new_ticket_title));

        summary = (FloatingLabelEditText) findViewById(R.id.tk_new_title);
        summary.setLabelText(ResourceUtils.getString(R.string.msg_ticket_summary));
        inputBox = (FloatingLabelEditText) findViewById(R.id.tk_new_content);
        inputBox.setLabelText(ResourceUtils.getString(R.string.msg_ticket_description));
        inputBox.getInputWidget().setMinLines(5);

        summary.post(new InputFocusRunnable(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_open_ticket, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_submit) {
            submit();
            return true;
        }
        if (item.getItemId() == android.R.id.home && hasInput()) {
            QcViewUtil.showConfirmDialog(ResourceUtils.getString(R.string.msg_ticket_exit_confirm), this, new ExitConfirmListener(this));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && hasInput()) {
            QcViewUtil.showConfirmDialog(ResourceUtils.getString(R.string.msg_ticket_exit_confirm), this, new ExitDialogListener(this));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean hasInput() {
        return !TextFormatUtil.isEmpty(summary.getInputWidgetText().toString())
                || !TextFormatUtil.isEmpty(inputBox.getInputWidgetText().toString());
    }

    /**
     * The ticket is opened in the current zone; SubmitTicketCallback closes the form on success.
     */
    void submit() {
        final String title = summary.getInputWidgetText().toString();
        final String description = inputBox.getInputWidgetText().toString();
        LoadingDialogUtil.showLoading(getActivity(), null);
        ApiClient.getInstance().callApi(new HashMap() {{
            put("action", "CreateTicket");
            put("summary", title);
            put("description", description);
        }}, new SubmitTicketCallback(this));
    }
}
