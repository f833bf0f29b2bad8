/*
 * Each test first loads the default registry. It then checks what AppConfig, BuzConfigHelper and
 * OperatorFactory.findOperator return for sample ids and types: the type taken from an id's
 * prefix, a type's config file and implement_class, and the handler picked, with the default
 * handler when config names none.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import cn.obritia.qcconsole.Module.Common.iservice.operator.impl.BuzDefaultDataHanlder;
import cn.obritia.qcconsole.Module.Common.iservice.operator.impl.BuzDefaultDataOperatorHanlder;
import cn.obritia.qcconsole.Module.Setting.help.handler.HelpDataOperatorHanlder;
import cn.obritia.qcconsole.Module.Storage.Volume.handler.VolumeDataOperatorHanlder;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.AppConfig;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.config2.HostConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The registry's lookups on the shipped config: id to type, type to config file, type to handler. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OperatorFactoryTest {

    @Before
    public void loadRegistry() {
        // Runs before every test, so each lookup sees the registry as loaded from the shipped
        // config.
        cn.obritia.qcconsole.Module.Common.factory.OperatorFactory.getInstance().loadDefaults();
    }

    @Test
    public void idMapsToItsTypeByPrefix() {
        assertEquals("router", AppConfig.getTypeFromId("rtr-main0001"));
        // An unknown prefix, an id without a hyphen and an empty prefix all map to an empty type
        // rather than null.
        assertEquals("", AppConfig.getTypeFromId("zz-1"));
        assertEquals("", AppConfig.getTypeFromId("rtrmain0001"));
        assertEquals("", AppConfig.getTypeFromId("-rtr"));
        // With VPC networking on in the current zone, routers are reported as vpc.
        HostConfig.putPref(ApiClient.getInstance().getCurrentZone() + "vpc_network", "true");
        assertEquals("vpc", AppConfig.getTypeFromId("rtr-main0001"));
    }

    @Test
    public void typeMapsToItsConfigFile() {
        assertEquals("volume.json", AppConfig.getTypeConfig("volume"));
        assertEquals("volume", BuzConfigHelper.getImplementClassName("volume"));
        assertTrue(BuzConfigHelper.getConfig("volume").has("list"));
        // An unknown type gives an empty config object rather than null.
        assertEquals(0, BuzConfigHelper.getConfig("nosuch").length());
    }

    @Test
    public void typeWithoutImplementClassFallsBackToTheDefaultHandler() {
        // instance.json names no implement_class and no list view_type.
        assertTrue(OperatorFactory.findOperator("i-web00001", null, null) instanceof BuzDefaultDataOperatorHanlder);
        assertTrue(cn.obritia.qcconsole.Module.Common.factory.OperatorFactory.getInstance().createDataHandler("instance") instanceof BuzDefaultDataHanlder);
        // With no list view_type there is no list fragment.
        assertNull(cn.obritia.qcconsole.Module.Common.factory.OperatorFactory.getInstance().createListFragment("instance"));
    }

    @Test
    public void explicitTypeWinsAndUnknownIdsGiveNoHandler() {
        // The explicit type outweighs the instance prefix of the id.
        assertTrue(OperatorFactory.findOperator("i-web00001", "volume", null) instanceof VolumeDataOperatorHanlder);
        assertTrue(OperatorFactory.findOperator("opthelp-1", null, null) instanceof HelpDataOperatorHanlder);
        // An empty id gives no handler even when a type is given.
        assertNull(OperatorFactory.findOperator("", "volume", null));
        // An unknown prefix with no type gives none either.
        assertNull(OperatorFactory.findOperator("zz-1", null, null));
    }
}
