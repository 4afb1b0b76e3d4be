/*
 * Single-method callback that hands an int id to jumpNext.
 */
package com.example.listener;

public interface JumpNextInterface {
    void jumpNext(int id);
}
