/*
 * Exercises the three file upload samples. It drops real temporary files of chosen sizes, saves
 * them with a title, removes a record after confirmation, and edits a master record that holds
 * several files. It also checks the messages given for refused files and missing input.
 */
package com.smartgwt.sample.showcase.client.dataintegration.java.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.sample.showcase.client.ShowcaseTestBase;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileSamplesTest extends ShowcaseTestBase {
    /**
     * A new folder is made for each test and deleted afterwards. newFile throws if the name
     * already exists in the folder, so each test may create a given file name only once.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Only the length matters: a new file is grown to exactly size bytes, e.g. 1200 for beach.png,
     * and its path is returned for use in drop actions.
     */
    private String file(String name, long size) throws IOException {
        File file = folder.newFile(name);
        RandomAccessFile data = new RandomAccessFile(file, "rw");
        data.setLength(size);
        data.close();
        return file.getPath();
    }

    @Test
    public void fileDropZoneSavesTitleFileAndSizeAndRemovesAfterConfirming() throws IOException {
        String image = file("beach.png", 1200);
        String notes = file("notes.txt", 30);
        act("click {tab \"File Drop Zone\"}");
        // Three files dropped at once: the two accepted ones are listed with their sizes, and the
        // .exe is refused by type without affecting the others.
        act("drop {drop zone} " + image + " " + notes + " " + file("setup.exe", 10));
        assertTrue(screen, screen.contains("drop zone: beach.png (1200 bytes), notes.txt (30 bytes)")
                && screen.contains("refused setup.exe: not an accepted file type"));
        // Clear All empties the zone, so the same two files can be dropped again.
        act("click {Clear All}");
        assertTrue(screen.contains("drop zone: (no files)"));
        act("drop {drop zone} " + image + " " + notes);
        act("set {Title:} Holiday");
        // Saving adds one record per dropped file, all with the shared title, then resets the zone
        // and the title field to its hint.
        act("click {Save to Server}");
        assertTrue(screen, screen.contains("dialog (say): Upload successful!") && screen.contains("0: Holiday | beach.png | 1200")
                && screen.contains("1: Holiday | notes.txt | 30"));
        assertTrue(screen.contains("drop zone: (no files)") && screen.contains("Title: (Enter title for upload)"));
        act("ok");
        // Removing row 0 asks for confirmation first, and the row stays until the dialog is
        // accepted.
        act("remove {grid (rows removable)} 0");
        assertTrue(screen.contains("0: Holiday") && screen.contains("dialog (confirm)"));
        act("ok");
        assertTrue(screen.contains("0: Holiday | notes.txt") && !screen.contains("beach.png"));
    }

    @Test
    public void fileUploadItemFormSavesTitleAndFile() throws IOException {
        act("click {tab \"File Upload Item\"}");
        act("drop {File:} " + file("scan.pdf", 500));
        act("set {Title:} Invoice");
        act("click {button \"Save\"}");
        assertTrue(screen, screen.contains("dialog (say): Upload successful!") && screen.contains("0: Invoice | scan.pdf | 500"));
        // After the save, the form is empty again: a blank title and no file.
        assertTrue(screen.contains("Title: \n") && !screen.contains("File: scan.pdf"));
    }

    @Test
    public void multiFileUploadSavesOneDetailRecordAFileAndEditsTheMaster() throws IOException {
        act("click {tab \"Multi-File Upload\"}");
        act("set {Title:} Trip");
        // All three files go into a single master record; the detail records are counted below.
        act("drop {Files:} " + file("a.png", 10) + " " + file("b.jpg", 20) + " " + file("c.pdf", 30));
        act("click {button \"Save\"}");
        act("ok");
        assertTrue(screen, screen.contains("0: 1 | Trip"));
        final int[] details = new int[1];
        // The detail DataSource is queried directly. The assertion right after it relies on the
        // callback having run before fetchData returns.
        DataSource.get("multiUploadDetail").fetchData(new Criteria("masterId", 1), new DSCallback() {
            public void execute(DSResponse response, Object data, DSRequest request) {
                details[0] = response.getData().length;
            }
        });
        assertEquals(3, details[0]);
        // Selecting the row loads that master into the form for editing, with its file names
        // listed.
        act("row {grid (rows removable)} 0");
        assertTrue(screen, screen.contains("form (editing):") && screen.contains("Files: a.png, b.jpg, c.pdf"));
        act("set {Title:} Trip 2026");
        act("click {button \"Save\"}");
        act("ok");
        // The second save must update master 1, not add a row, so no row "1:" may appear.
        assertTrue(screen, screen.contains(" 1 | Trip 2026") && !screen.contains("    1: "));
        act("row {grid (rows removable)} 0");
        // New Record leaves edit mode, so the next save adds master 2.
        act("click {New Record}");
        assertFalse(screen.contains("form (editing)"));
        act("set {Title:} Second");
        act("click {button \"Save\"}");
        assertTrue(screen.contains(" 1 | Trip 2026") && screen.contains("1: 2 | Second"));
    }

    @Test
    public void refusedFilesAndMissingTitlesAreSaidWhy() throws IOException {
        act("click {tab \"File Drop Zone\"}");
        // 10485761 is one byte over the 10485760-byte limit named in the refusal.
        act("drop {drop zone} " + file("huge.png", 10485761));
        assertTrue(screen.contains("refused huge.png: larger than 10485760 bytes"));
        act("click {Save to Server}");
        // Save checks the title before it checks for a dropped file.
        assertTrue(screen.contains("dialog (say): Please enter a title"));
        act("ok");
        act("set {Title:} Nothing");
        act("click {Save to Server}");
        assertTrue(screen.contains("dialog (say): Please drop a file first"));
        act("ok");

        act("click {tab \"File Upload Item\"}");
        act("click {button \"Save\"}");
        // Here the form shows its own required-field message, and no dialog opens.
        assertTrue(screen.contains("! Field is required") && !screen.contains("dialog"));

        act("click {tab \"Multi-File Upload\"}");
        StringBuilder six = new StringBuilder();
        // Six files of 1 to 6 bytes meet a five-file limit: p1 to p5 are listed and p6 is refused.
        for (int i = 1; i <= 6; i++) {
            six.append(' ').append(file("p" + i + ".png", i));
        }
        // There is no space after the colon, because the builder already starts each path with
        // one.
        act("drop {Files:}" + six);
        assertTrue(screen, screen.contains("p5.png (5 bytes)\n") && screen.contains("refused p6.png: no more than 5 file(s) allowed"));
    }
}
