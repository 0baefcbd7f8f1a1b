/* Stand-in for the content server client API's UserRepository (in-memory repository replacement). */
package com.coremedia.cap.user;

import com.coremedia.cap.common.IdHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the members, numbered from 1 in the order they were created.
 */
public class UserRepository {
  private final List members = new ArrayList();

  /**
   * @throws IllegalArgumentException if a member of that name exists
   */
  public synchronized Member createMember(String name) {
    if (getMemberByName(name) != null) {
      throw new IllegalArgumentException("duplicate member name " + name);
    }
    Member member = new Member(this, IdHelper.formatMemberId(members.size() + 1), name);
    members.add(member);
    return member;
  }

  /**
   * @return the member with that id, or null if the id names no member of this repository
   */
  public synchronized Member getMember(String id) {
    if (!IdHelper.isMemberId(id)) {
      return null;
    }
    int number = IdHelper.parseMemberId(id);
    return number >= 1 && number <= members.size() ? (Member)members.get(number - 1) : null;
  }

  /**
   * @return the member with that name, or null
   */
  public synchronized Member getMemberByName(String name) {
    for (int i = 0; i < members.size(); i++) {
      Member member = (Member)members.get(i);
      if (member.getName().equals(name)) {
        return member;
      }
    }
    return null;
  }
}
