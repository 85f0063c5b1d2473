// Stand-in for the client UI framework's Layout: an ordered list of member widgets.
package com.smartgwt.client.widgets.layout;

import com.smartgwt.client.host.Browser;
import com.smartgwt.client.widgets.Canvas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Layout extends Canvas {
    private final List<Canvas> members = new ArrayList<Canvas>();

    public Layout() {
    }

    public Layout(int membersMargin) {
        set("membersMargin", membersMargin);
    }

    public void addMember(Canvas member) {
        members.add(member);
    }

    public void removeMember(Canvas member) {
        members.remove(member);
    }

    public void setMembers(Canvas... members) {
        this.members.clear();
        this.members.addAll(Arrays.asList(members));
    }

    @Override
    public void printOutline(int depth) {
        for (Canvas member : members) {
            Browser.print(member, depth);
        }
    }
}
