package com.s2s.skil.map_gps;

/** The type of MapActivity's gps field, which nothing starts; the map finds its place itself. */
public class GPSTracker {
}
