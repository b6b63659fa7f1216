/*
 * Checks the JSON bodies that HXGameReport posts through HttpUtils by reading them back from a
 * fresh AdReportServer started before each test. report.server is set in each test, so each server
 * sees only its own reports, and report(i) waits until record i exists. Each record reads as "game
 * <report name> <body>", with the report's own fields first and GameLog's after them.
 */
package com.qq.e.o.minigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.cocos2dx.lua.Wait;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AdReportServer;

/** The game reports, as any caller with a Context sends them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HXGameReportTest {
    private AdReportServer server;
    private Application context;

    @Before
    public void startServer() throws Exception {
        server = new AdReportServer(0);
        System.setProperty("report.server", server.url());
        // The Robolectric application serves as the plain Context that any caller would pass.
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String report(int index) {
        Wait.until(() -> server.records.size() > index);
        return server.records.get(index);
    }

    @Test
    public void adDataReportCarriesStoredAppFieldsAndItsOwn() {
        // Keys as the report code gives them, with the values an app would have stored.
        context.getSharedPreferences("o_settings", Context.MODE_PRIVATE).edit()
                .putString("YV92X2No", "channel-3").putString("YV92X2FwcF9wa2c=", "com.stored.game")
                .putString("YV92X2Nw", "cp-4").commit();
        // The stored channel, package and cp values are expected in the body in place of any
        // defaults.
        HXGameReport.reportGameAdDataRec(context, 7, 2, 1, "order-5");
        String body = report(0);
        assertTrue(body, body.startsWith("game gadrrq {\"gd\":7,\"aps\":2,\"act\":1,\"oid\":\"order-5\","));
        assertTrue(body, body.contains("\"ov\":\"android_15\",\"ch\":\"channel-3\","));
        assertTrue(body, body.contains("\"pkg\":\"com.stored.game\",\"apv\":\"0\",\"svm\":\"10.4.3\",\"cid\":\"cp-4\"}"));
    }

    @Test
    public void dataReportFallsBackToTheAppPackage() {
        // Nothing is stored here, so pkg falls back to the context's own package name.
        HXGameReport.reportGameDataRec(context, 7, 30);
        String body = report(0);
        assertTrue(body, body.startsWith("game gdrrq {\"gd\":7,\"ut\":30,"));
        assertTrue(body, body.contains("\"pkg\":\"" + context.getPackageName() + "\""));
    }

    @Test
    public void newUserReportsGoOncePerGameAndOnceForTheList() {
        HXGameReport.reportGameNewUser(context, 7);
        // The repeat for game 7 and the repeat for the list must send nothing: only four records
        // are expected in all.
        HXGameReport.reportGameNewUser(context, 7);
        HXGameReport.reportGameNewUser(context, 8);
        HXGameReport.reportGameListNewUser(context);
        HXGameReport.reportGameListNewUser(context);
        HXGameReport.reportGameDataRec(context, 0, 0); // sent last, on the same queue
        // Waiting for the last report first means every report queued earlier has been sent,
        // because HttpUtils uses one worker thread, so the count can then be checked exactly.
        assertTrue(report(3).startsWith("game gdrrq "));
        assertEquals(4, server.records.size());
        assertTrue(report(0).startsWith("game gnurrq {\"gd\":7,"));
        assertTrue(report(1).startsWith("game gnurrq {\"gd\":8,"));
        // The list report has no fields of its own, so its body starts with GameLog's hm.
        assertTrue(report(2).startsWith("game glnurrq {\"hm\":"));
    }
}
