package cn.obritia.qcconsole.Module.Payment.alipay;

/**
 * The result text that PayTask.pay returns, in the form resultStatus={x};memo={y};result={z}.
 * "9000" means paid, "8000" still being confirmed; anything else did not pay.
 */
public class PayResult {
    private final String rawResult;
    private String resultStatus;

    public PayResult(String rawResult) {
        this.rawResult = rawResult;
    }

    public void parseResult() {
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus=")) {
                resultStatus = part.substring("resultStatus=".length()).replaceAll("^\\{|\\}$", "");
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
