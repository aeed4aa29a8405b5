package com.raltelio.controller;

/**
 * A physical game controller, independent of the backend API it was discovered through.
 * Components are identified by an index in 0..getXCount()-1 and a name,
 * which is what mappings are stored by.
 * poll() refreshes the device state before it is queried.
 */
public interface Device {

    String getName();

    /** Identifier of the backend the device came from. */
    String getBackendId();

    /**
     * Returns false when the device could not be read; repeated failures are treated as a
     * disconnect.
     */
    boolean poll();

    int getButtonCount();

    String getButtonName(int index);

    boolean isButtonDown(int index);

    int getAxisCount();

    String getAxisName(int index);

    float getAxisValue(int index);

    int getHatCount();

    String getHatName(int index);

    int getHatX(int index);

    int getHatY(int index);
}
