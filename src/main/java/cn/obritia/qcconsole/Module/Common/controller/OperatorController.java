/*
 * Application-wide singleton that picks an OperatorService for a business target and runs actions
 * on it. Each entry point reuses the cached operator when the requested name equals operatorName;
 * otherwise it obtains one from OperatorFactory.findOperator and records the name. loadOperator
 * also stores context, params and listener and shows a list dialog of the operator's items, whose
 * option handler receives this controller. executeAction then fetches with that stored state, so
 * it depends on a prior loadOperator. All of this state is shared by every caller of getInstance.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import android.app.AlertDialog;
import android.content.Context;

import cn.obritia.qcconsole.Module.Common.iservice.operator.OperatorCallback;
import cn.obritia.qcconsole.Module.Common.iservice.operator.OperatorService;
import cn.obritia.qcconsole.Module.Setting.help.handler.HelpDataOperatorHanlder;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OperatorController {

    private static OperatorController instance;

    public static OperatorController getInstance() {
        if (instance == null) {
            synchronized (OperatorController.class) {
                if (instance == null) {
                    instance = new OperatorController();
                }
            }
        }

        return instance;
    }

    private OperatorController() {
    }

    /**
     * Name of the target the cached operator was obtained for; every entry point compares against
     * it to decide on reuse.
     */
    private String operatorName;
    private OperatorService operator = null;
    /**
     * Rows of the operator's items; each row's iconText becomes one dialog option.
     */
    List<Map<String, String>> dataList;
    OperatorCallback operatorListener;
    JSONObject params;
    Context context;


    public void loadOperator(String source, String targetName, Context cx, JSONObject params, OperatorCallback listener) {
        //同一 operator 不重用多次创建
        try {
            // Reuse path: cancel(targetName) is called on the cached operator instead of obtaining
            // a new one.
            if (!TextFormatUtil.isEmpty(operatorName) && operatorName.equals(targetName) && operator != null) {
                operatorName = targetName;
                operator.cancel(targetName);
            } else {
                operator = OperatorFactory.findOperator(source, targetName, operator);
                operatorName = targetName;
            }
            if (operator != null && !TextFormatUtil.isEmpty(operatorName)) {
                dataList = operator.getItems();
                operatorListener = listener;
                this.params = params;
                this.context = cx;
                if (dataList != null && dataList.size() > 0) {
                    showOperatorDialog();
                }
            } else if (operator != null && operator instanceof HelpDataOperatorHanlder) {
                dataList = operator.getItems();
                operatorListener = listener;
                this.params = params;
                this.context = cx;
                if (dataList != null && dataList.size() > 0) {
                    showOperatorDialog();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void executeOperator(String source, String targetName, String action, Context cx, JSONObject body,OperatorCallback listener) {
        // Unlike loadOperator, reuse here also needs a non-null listener, and a new lookup is
        // passed null instead of the cached operator.
        if (!TextFormatUtil.isEmpty(operatorName) && operatorName.equals(targetName) && listener != null && operator != null) {
            operatorName = targetName;
            operator.cancel(targetName);
        } else {
            operator = OperatorFactory.findOperator(source, targetName, null);
            operatorName = targetName;
        }
        // Context and listener go straight to fetch and are not stored, so executeAction keeps
        // using those saved by loadOperator.
        operator.fetch(cx, action, body, listener);
    }

    /**
     * targetName is passed as the source with an empty target. The cached operator is kept when it
     * is of the same kind, so that a staged operation it started goes on; operatorName stays as it was.
     */
    public void dispatchOperator(String action, JSONObject body, String targetName, OperatorCallback listener) {
        OperatorService found = OperatorFactory.findOperator(targetName, "", operator);
        // A null lookup also replaces the cached operator, which leaves nothing to dispatch.
        if (operator == null || found == null || operator.getClass() != found.getClass()) {
            operator = found;
        }
        if (operator != null) {
            operator.fetchWithTag(action, body, targetName, listener);
        }
    }

    public void dispatchOperatorWithArgs(String action, JSONObject params, JSONObject result, String source, OperatorCallback listener) {
        String buzType = JsonHelper.getStringOrEmpty(params, Constants.BUZ_TYPE);
        // Reuse here calls no cancel, unlike loadOperator and executeOperator.
        if (!TextFormatUtil.isEmpty(operatorName) && operatorName.equals(buzType) && operator != null) {

            operatorName = buzType;
        } else {
            operator = OperatorFactory.findOperator(source, buzType, operator);
            operatorName = buzType;
        }
        if (operator != null) {
            operator.fetchWithBody(action, params, result, listener);
        }
    }

    /**
     * Empty means true, and only the exact text false gives false: "False" or "0" both return
     * true.
     */
    public boolean parseBoolean(String value) {
        return TextFormatUtil.isEmpty(value) ? true : "false".equals(value) ? false : true;
    }

    public void showOperatorDialog() {
        // Needs the context saved by loadOperator; options appear in dataList order as built by
        // buildOperatorNames.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.listDialog);
        final CharSequence[] items = buildOperatorNames();
        builder.setItems(items, new OptionClickListener(this, items));
        builder.setTitle(ResourceUtils.getString(R.string.operator));

        builder.show();
    }

    public void executeAction(String action) {
        operator.fetch(context, action, params, operatorListener);
    }

    public CharSequence[] buildOperatorNames() {
        // One label per row in list order, taken from the row's iconText entry; a row without that
        // entry gives a null label.
        CharSequence[] operatorNames = new CharSequence[dataList.size()];
        int index = 0;
        for (Map<String, String> c : dataList) {
            operatorNames[index] = c.get("iconText");
            index++;
        }
        return operatorNames;
    }
}
