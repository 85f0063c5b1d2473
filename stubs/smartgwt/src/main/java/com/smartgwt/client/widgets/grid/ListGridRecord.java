// Stand-in for the client UI framework's ListGridRecord.
package com.smartgwt.client.widgets.grid;

import com.smartgwt.client.data.Record;

public class ListGridRecord extends Record {
}
