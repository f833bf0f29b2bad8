/*
 * Runs a network diagnosis (a traceroute of up to 30 hops) against a host typed into an input
 * field and shows its log in a scrollable, selectable text view. One button toggles between
 * starting a new LDNetDiagnoService and cancelling the current one, and the running flag tracks
 * which of the two the next click does. The service reports back through OnNetDiagnoUpdated with
 * incremental chunks, which are appended to outputText, and through OnNetDiagnoFinished with the
 * whole log, which also resets the button. onCreateView sets host before initViews reads it to
 * decide whether the field can be edited.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.obritia.qcconsole.Module.Common.BaseSupport4Fragment;
import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconView;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import com.marvinlabs.widget.floatinglabel.edittext.FloatingLabelEditText;
import com.netease.LDNetDiagnoService.LDNetDiagnoListener;
import com.netease.LDNetDiagnoService.LDNetDiagnoService;

public class CommandExecuteFragment extends BaseSupport4Fragment implements
        LDNetDiagnoListener {

    private FloatingLabelEditText inputField;
    private Button actionButton;
    TextView outputView;
    private FontIconView actionIcon;
    private String address = "";
    private String host = "";// 监控标识 ，如果为空，则允许修改内容，否则就不允许修改
    private String outputText = "";
    private LDNetDiagnoService diagnoService;
    private boolean running = false;


    private void initViews(View layoutView) {
        inputField = (FloatingLabelEditText) layoutView.findViewById(R.id.input_server);
        // A non-empty host pre-fills the field and makes it neither focusable nor clickable, so
        // the user cannot change the target.
        if (!TextFormatUtil.isEmpty(host)) {
            inputField.getInputWidget().setText(host);
            inputField.getInputWidget().clearFocus();
            inputField.getInputWidget().setFocusable(false);
            inputField.getInputWidget().setClickable(false);
        }
        inputField.getInputWidget().clearFocus();
        actionButton = (Button) layoutView.findViewById(R.id.monitor_action_button);
        actionButton.setOnClickListener(new CommandExecuteClickListener(this));
        outputView = (TextView) layoutView.findViewById(R.id.output_text);
        // A scrolling movement method lets the view scroll its own text, which the
        // scroll-to-bottom logic in both callbacks relies on.
        outputView.setMovementMethod(new ScrollingMovementMethod());
        outputView.setFocusable(true);
        outputView.setTextIsSelectable(true);
        outputView.setFocusableInTouchMode(true);
        actionIcon = (FontIconView) layoutView.findViewById(R.id.monitor_copy);
        actionIcon.setOnClickListener(new CopyResultClickListener(this));
    }

    /**
     * running is flipped only at the end, after either branch. Starting a run clears outputText so
     * chunks from an earlier run are not prepended, then builds a new service for the trimmed
     * input.
     */
    final void toggleDiagnose(View v) {
        if (!running) {
            outputText = "";
            String realHost = inputField.getInputWidget().getText().toString().trim();
            // 初始化诊断服务类

            diagnoService = new LDNetDiagnoService(getActivity(),
                    realHost, this);

            diagnoService.setIfUseJNICTrace(true);
            // 执行诊断

            diagnoService.execute();

            // This is placeholder text; the first update replaces it, because updates call setText
            // with the accumulated output.
            outputView.setText("Traceroute with max 30 hops...");

            actionButton.setText(ResourceUtils.translate("stop_executing"));

        } else {
            actionButton.setText(ResourceUtils.translate("start_executing"));
            // 停止诊断
            diagnoService.cancel(true);
            // Dropping the reference means onDestroy does not try to stop a run that was already
            // cancelled.
            diagnoService = null;
        }
        running = !running;

    }

    @Override
    public void OnNetDiagnoFinished(String log) {
        outputView.setText(log);
        // Scrolls to the bottom by taking the total text height minus the visible height. For
        // example, 40 lines of 20 px give 800 px; in a 300 px tall view that scrolls to 500. Text
        // shorter than the view gives 0.
        int scrollAmount = outputView.getLineCount() * outputView.getLineHeight();
        int scrollY = Math.max(0, scrollAmount - (outputView.getBottom() - outputView.getTop()));
        outputView.scrollTo(0, scrollY);
        actionButton.setText(ResourceUtils.translate("start_executing"));
        actionButton.setEnabled(true);
        // Resetting the flag makes the next click start a fresh run instead of cancelling one.
        running = false;
    }

    @Override
    public void OnNetDiagnoUpdated(String log) {
        // The log arrives in pieces, so each piece is accumulated and the whole text is shown
        // again.
        outputText += log;
        outputView.setText(outputText);
        int scrollAmount = outputView.getLineCount() * outputView.getLineHeight();
        int scrollY = Math.max(0, scrollAmount - (outputView.getBottom() - outputView.getTop()));
        outputView.scrollTo(0, scrollY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View layoutView = inflater.inflate(R.layout.fragment_command_execute, container, false);

        // This must be set before initViews, which reads host to decide whether to lock the input
        // field.
        host = Constants.EMPTY;

        initViews(layoutView);

        return layoutView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a run that is still referenced is stopped; the toggle clears the reference when it
        // cancels a run.
        if (diagnoService != null) {
            diagnoService.stopNetDialogsis();
        }
    }


}
