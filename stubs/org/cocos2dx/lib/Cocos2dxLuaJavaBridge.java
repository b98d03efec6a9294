/*
 * Stand-in for the Cocos2d-x Lua bridge (org.cocos2dx.lib). There are no Lua scripts here: it logs
 * the global function's name and its argument under the tag "Lua", so that a run or a test sees
 * what reached Lua.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i("Lua", luaFunctionName + " " + value);
    }
}
