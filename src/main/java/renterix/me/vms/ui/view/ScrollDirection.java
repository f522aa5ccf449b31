/*
 * Three scroll states: stopped, moving up or moving down.
 */
package renterix.me.vms.ui.view;

public enum ScrollDirection {
    STOP,
    UP,
    DOWN
}
