package com.s2s.skil.model;

/** Gson reply of find-matching-mentors: status and message. */
public class FindMatchingMentorModel extends Request_Model {
}
