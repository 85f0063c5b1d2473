// Stand-in for the client UI framework's FileDropZone: holds the dropped files that pass its accepted types,
// maximum file size and maximum file count, and says why it refused the others.
package com.smartgwt.client.widgets;

import com.smartgwt.client.host.Browser;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileDropZone extends Canvas {
    private final List<File> files = new ArrayList<File>();
    private final List<String> refusals = new ArrayList<String>();
    private String[] acceptedFileTypes;
    private long maxFileSize;
    private int maxFiles = Integer.MAX_VALUE;
    private boolean multiple;
    private boolean processing;

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public void setMaxFiles(int maxFiles) {
        this.maxFiles = maxFiles;
    }

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void setAcceptedFileTypes(String[] acceptedFileTypes) {
        this.acceptedFileTypes = acceptedFileTypes;
    }

    public void setShowFileThumbnails(boolean showFileThumbnails) {
        set("showFileThumbnails", showFileThumbnails);
    }

    public void setShowImagePreviews(boolean showImagePreviews) {
        set("showImagePreviews", showImagePreviews);
    }

    public Object[] getFiles() {
        return files.toArray();
    }

    public void clearFiles() {
        files.clear();
        refusals.clear();
    }

    public void startProcessing() {
        processing = true;
    }

    public void endProcessing() {
        processing = false;
    }

    public void drop(List<File> dropped) {
        refusals.clear();
        for (File file : dropped) {
            String refusal = refusal(file, acceptedFileTypes, maxFileSize, files.size(), multiple ? maxFiles : 1);
            if (refusal == null) {
                files.add(file);
            } else {
                refusals.add(refusal);
            }
        }
    }

    /** Why the file can't join the count already held, or null when it can. */
    public static String refusal(File file, String[] acceptedTypes, long maxFileSize, int count, int maxFiles) {
        String name = file.getName().toLowerCase();
        String mime = URLConnection.guessContentTypeFromName(name);
        boolean accepted = acceptedTypes == null;
        for (int i = 0; !accepted && i < acceptedTypes.length; i++) {
            String type = acceptedTypes[i];
            accepted = type.startsWith(".") ? name.endsWith(type)
                    : mime != null && (type.endsWith("/*") ? mime.startsWith(type.substring(0, type.length() - 1)) : mime.equals(type));
        }
        if (!file.isFile()) {
            return file + ": no such file";
        } else if (!accepted) {
            return file.getName() + ": not an accepted file type " + Arrays.toString(acceptedTypes);
        } else if (maxFileSize > 0 && file.length() > maxFileSize) {
            return file.getName() + ": larger than " + maxFileSize + " bytes";
        } else if (count >= maxFiles) {
            return file.getName() + ": no more than " + maxFiles + " file(s) allowed";
        }
        return null;
    }

    public static String describe(List<?> files) {
        StringBuilder text = new StringBuilder();
        for (Object file : files) {
            text.append(text.length() == 0 ? "" : ", ").append(file instanceof File
                    ? ((File) file).getName() + " (" + ((File) file).length() + " bytes)" : file);
        }
        return text.length() == 0 ? "(no files)" : text.toString();
    }

    @Override
    public void printOutline(int depth) {
        Browser.line(depth, Browser.number(this) + " drop zone: " + describe(files) + (processing ? " (processing)" : ""));
        for (String refusal : refusals) {
            Browser.line(depth + 1, "refused " + refusal);
        }
    }
}
