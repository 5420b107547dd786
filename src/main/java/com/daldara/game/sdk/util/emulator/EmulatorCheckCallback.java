/*
 * Receives the label=value summary of emulator markers that EasyProtectorLib found.
 */
package com.daldara.game.sdk.util.emulator;

public interface EmulatorCheckCallback {

    void findEmulator(String emulatorInfo);
}
