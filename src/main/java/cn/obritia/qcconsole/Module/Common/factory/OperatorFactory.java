/*
 * Maps business types to implementation classes and instantiates them by reflection. loadDefaults
 * reads the buzImplement elements of the buz_implement XML into a static map. Operator and data
 * handlers are keyed by BuzOperatorType or BuzDataType plus the type, and views by type plus
 * viewType. The create methods turn a business type into a class name through BuzConfigHelper and
 * look it up, with operator and data lookups falling back to the buzDefault entry. loadDefaults
 * must run first or every lookup misses; failures are printed and reported as a null return.
 */
package cn.obritia.qcconsole.Module.Common.factory;

import cn.obritia.qcconsole.Module.Common.exception.QCConsoleException;
import cn.obritia.qcconsole.Module.Common.iservice.operator.ListOperator;
import cn.obritia.qcconsole.Module.Common.iservice.operator.OperatorService;
import cn.obritia.qcconsole.Module.Home.widget.DragBaseFragment;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.SDK.Utils.XmlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperatorFactory {
    private static OperatorFactory instance;
    private static Map<String, String> handlerMap = new HashMap<>();
    private static String dataTypeKey = "BuzDataType";
    private static String operatorTypeKey = "BuzOperatorType";

    public static OperatorFactory getInstance() {
        if (instance == null) {
            synchronized (OperatorFactory.class) {
                if (instance == null) {
                    instance = new OperatorFactory();
                }
            }
        }
        return instance;
    }

    /**
     * The first class registered for a key wins; registering the same class again is ignored, and
     * a different class throws.
     */
    private void register(String type, String intentClz) {
        if (handlerMap == null) {
            handlerMap = new HashMap<>();
        }

        if (!handlerMap.containsKey(type)) {
            handlerMap.put(type, intentClz);
        } else if (!handlerMap.get(type).equals(intentClz)) {
            throw new QCConsoleException("Repeat business implementation" + type);
        }
    }

    private void registerAll(List<Map<String, String>> elements) {
        try {
            String type, className;

            // A conflict thrown by register ends this loop, so later elements are not registered;
            // the catch below only prints it.
            for (Map<String, String> c : elements) {
                if (!TextFormatUtil.isEmpty(c.get("handlerType"))) {
                    if ("data".equals(c.get("handlerType"))) {
                        type = c.get("type");
                        className = c.get("className");
                        // Key example: handlerType data with type buzDefault is stored under
                        // BuzDataTypebuzDefault.
                        register(dataTypeKey + type, className);
                    }
                    if ("operator".equals(c.get("handlerType"))) {
                        type = c.get("type");
                        className = c.get("className");
                        register(operatorTypeKey + type, className);
                    }
                }
                if (!TextFormatUtil.isEmpty(c.get("viewType"))) {
                    // One element can register here as well as above; for example, type buzDefault
                    // with viewType list gives the key buzDefaultlist, which createListFragment
                    // looks up.
                    register(c.get("type") + c.get("viewType"), c.get("className"));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    public OperatorService createOperator(String type) {
        try {
            String clz = BuzConfigHelper.getImplementClassName(type);
            clz = TextFormatUtil.isEmpty(clz) ? "buzDefault" : clz;
            String intentClz = handlerMap.get(operatorTypeKey + clz);
            // Example: an empty configured name becomes buzDefault, key BuzOperatorTypebuzDefault.
            // An unregistered name falls back to that same entry; if that entry is missing too,
            // Class.forName gets null and the catch returns null.
            OperatorService operator = (OperatorService) Class.forName(TextFormatUtil.isEmpty(intentClz) ? handlerMap.get(operatorTypeKey + "buzDefault") : intentClz).newInstance();
            if (operator != null) {
                // Every new instance gets cancel(type) before it is handed out.
                operator.cancel(type);
            }
            return operator;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public ListOperator createDataHandler(String type) {
        ListOperator listHandler = null;
        try {
            String clz = BuzConfigHelper.getImplementClassName(type);
            clz = TextFormatUtil.isEmpty(clz) ? "buzDefault" : clz;
            String intentClz = handlerMap.get(dataTypeKey + clz);
            listHandler = (ListOperator) Class.forName(TextFormatUtil.isEmpty(intentClz) ? handlerMap.get(dataTypeKey + "buzDefault") : intentClz).newInstance();
            // The new handler is given the type through showMessage before it is returned.
            if (listHandler != null) {listHandler.showMessage(type);}
        } catch (Exception ex) {
            ex.printStackTrace();
            listHandler = null;
        }
        return listHandler;
    }

    public void loadDefaults() {
        try {
            int resId = R.xml.buz_implement;
            String tag = "buzImplement";
            // Parses only while the map is empty, so repeat calls neither reread the XML nor raise
            // conflicts.
            if (handlerMap == null || handlerMap.size() < 1) {
                List<Map<String, String>> elements = XmlUtil.parseXmlElements(resId, tag);
                registerAll(elements);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public DragBaseFragment createListFragment(String type) {
        DragBaseFragment fragment = null;
        try {
            String clz = BuzConfigHelper.getViewType(type, "list");
            clz = TextFormatUtil.isEmpty(clz) ? "buzDefault" : clz;
            // No buzDefault fallback here: an unregistered key yields a null fragment.
            String intentClz = handlerMap.get(clz + "list");
            if (!TextFormatUtil.isEmpty(intentClz)) {
                fragment = (DragBaseFragment) Class.forName(intentClz).newInstance();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fragment;
    }
}
