package com.syvetor.yyw.event;

/**
 * Posted when a widget opens the app.
 */
public class PolytechnicEvent {
}
