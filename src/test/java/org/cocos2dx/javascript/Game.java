package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts the app as its launcher does and reads the events that it emits to the game. */
final class Game {
    static AppActivity start() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Makes the call and returns the event that it emits. */
    static JSONObject emit(String call) throws Exception {
        int before = events().size();
        JsbUtils.callStaticMethod(call);
        return await(before + 1).get(before);
    }

    /** Events leave on threads of their own: waits up to 5 s for the count. */
    static List<JSONObject> await(int count) throws Exception {
        for (int i = 0; i < 250 && events().size() < count; i++) Thread.sleep(20);
        assertTrue("events emitted: " + events(), events().size() >= count);
        return events();
    }

    /** Each script, read as the game's JS reads its single-quoted literal. */
    static List<JSONObject> events() throws Exception {
        List<JSONObject> events = new ArrayList<>();
        String start = "cc.game.emit('JavaScriptJavaBridge','";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            assertTrue(item.msg, item.msg.startsWith(start));
            StringBuilder json = new StringBuilder();
            int i = start.length();
            for (char c; (c = item.msg.charAt(i++)) != '\''; ) json.append(c == '\\' ? item.msg.charAt(i++) : c);
            assertEquals("');", item.msg.substring(i - 1));
            events.add(new JSONObject(json.toString()));
        }
        return events;
    }
}
