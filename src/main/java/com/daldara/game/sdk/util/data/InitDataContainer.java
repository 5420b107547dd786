/*
 * Holds one process-wide flag that channel init succeeded. It starts false, only initData sets it
 * and nothing here clears it, which is why GameTestBase nulls the instance by reflection between
 * tests.
 */
package com.daldara.game.sdk.util.data;

/**
 * 初始化结果的保存容器
 */
public class InitDataContainer {

    private static InitDataContainer instance;
    private boolean initSuc;

    private InitDataContainer() {
    }

    public static synchronized InitDataContainer getInstance() {
        if (instance == null)
            instance = new InitDataContainer();
        return instance;
    }

    /**
     * 渠道初始化成功后调用
     */
    public void initData() {
        initSuc = true;
    }

    public boolean isInitSuc() {
        return initSuc;
    }
}
