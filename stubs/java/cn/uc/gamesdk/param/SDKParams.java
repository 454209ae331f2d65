package cn.uc.gamesdk.param;

import java.util.HashMap;

/** Stand-in for UC's call parameters: named values. */
public class SDKParams extends HashMap<String, Object> {
}
