package com.s2s.skil.model;

/** Gson reply of the profile update: status and message. */
public class MentorUpdateModel extends Request_Model {
}
