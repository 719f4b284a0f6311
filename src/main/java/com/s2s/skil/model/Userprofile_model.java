package com.s2s.skil.model;

/** A profile's skills, companies and roles: the same shape as a meeting's. */
public class Userprofile_model extends MeetingDetail_Model {
}
