package com.s2s.skil.model;

/** Gson reply of all meeting types, the same shape as the meeting types for a request. */
public class MentorTypesModel extends FindMeetingTypesModel {
}
