package com.qq.e.o.minigame.data.api;

/**
 * The base of the report API's answers.
 */
public class BaseResp {
}
