package com.solbelor.overland_smi.events;

/**
 * Posted by RecordingService when a recording has stopped; it carries nothing.
 */
public class MessageEvent {
}
