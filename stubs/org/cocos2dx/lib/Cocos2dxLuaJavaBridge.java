package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Cocos2d-x Lua bridge: there is no Lua state here, so each call is printed and
 * kept in {@link #received} ("handle <- value"); a release frees nothing.
 */
public class Cocos2dxLuaJavaBridge {
    public static final List<String> received = new CopyOnWriteArrayList<>();

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        String call = luaFunctionId + " <- " + value;
        System.out.println("Lua " + call);
        received.add(call);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        return 0;
    }
}
