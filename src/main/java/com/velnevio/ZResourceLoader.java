package com.velnevio;

import android.app.Activity;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;

import com.velnevio.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/***
 * Wrapper for asset manager
 * 
 * target is: internal:// and assets://
 * 
 * 
 */
public class ZResourceLoader
{


    public static final String TAG = "ZResourceLoader";
    static final String internal = "internal://";
    static final String assets = "assets://";
    static final String external = "external://";
    private AssetManager assetManager;
    private Activity activity;
    GLSurfaceView mainView;

    public ZResourceLoader(Activity activity, GLSurfaceView mainGLView)
    {

        this.activity = activity;
        this.assetManager = activity.getAssets();
        this.mainView = mainGLView;
    }

    private static InputStream getInputStream(Activity activity,
            AssetManager assetManager, String fileName) throws IOException
    {
        InputStream read;
        if (fileName.startsWith(internal))
        {
            fileName = fileName.replace(internal, "");
            File file = new File(activity.getFilesDir(), fileName);
            try
            {
                read = new FileInputStream(file);
            }
            catch (Exception ex)
            {
                Logger.error(TAG, ex.getMessage());
                read = null;
            }
        }
        else
        {
            if (fileName.startsWith(assets))
                fileName = fileName.replace(assets, "");
            read = assetManager.open(fileName);
        }
        return read;
    }

    /**
     * Closing errors are only printed, so cleanup in finally blocks never throws.
     */
    private static void quietlyClose(InputStream is)
    {
        if (is != null)
        {
            try
            {
                is.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the bytes of the first entry whose name equals atlasName or ends with "/" plus
     * atlasName, ignoring case: "ui.png" matches "atlas/UI.PNG" but not "myui.png". Gives null for
     * null arguments, and an empty array when nothing matches or reading fails.
     */
    public byte[] loadZip(String path, String atlasName)
    {
        ZipInputStream is = null;
        byte[] data = null;
    
        if (path == null || atlasName == null)
            return data;
    
        InputStream innerInput = null;
        try
        {
            innerInput = getInputStream(activity, assetManager, path);
            is = new ZipInputStream(new BufferedInputStream(innerInput));
            
            ZipEntry inzip;
            while((inzip = is.getNextEntry()) != null){
                if (!inzip.getName().equalsIgnoreCase(atlasName) && !inzip.getName().toLowerCase().endsWith("/"+atlasName.toLowerCase()))
                    continue;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
     
                byte[] buffer = new byte[1024];
     
                int count;
     
                // ZipInputStream returns -1 at the end of the current entry, so this copies just
                // that entry.
                while((count = is.read(buffer)) != -1){
                    out.write(buffer, 0, count);
                }
                data = out.toByteArray();
                
                return data;
            }
            // failure
            data = new byte[0];
                
            Logger.error(TAG, String.format("File '%s' is not found in archive '%s'", atlasName, path));
        }
        catch (Exception ex)
        {
            Logger.error(TAG, "Can't load data: " + path);
            ex.printStackTrace();
            data = new byte[0];
        }
        finally
        {
            // Runs on every path, including the early return from inside the loop.
            quietlyClose(is);
            quietlyClose(innerInput);
        }
        
        return data;
    }

    /**
     * Uses the same name match as loadZip but only reports whether an entry exists; read errors
     * are logged and give false.
     */
    public boolean hasZipEntry(String path, String atlasName)
    {
        boolean result = false;
        ZipInputStream is = null;
    
        if (path == null || atlasName == null)
            return result;
    
        InputStream innerInput = null;
        try
        {
            innerInput = getInputStream(activity, assetManager, path);
            is = new ZipInputStream(new BufferedInputStream(innerInput));
            
            ZipEntry inzip;
            while((inzip = is.getNextEntry()) != null){
                if (!inzip.getName().equalsIgnoreCase(atlasName) && !inzip.getName().toLowerCase().endsWith("/"+atlasName.toLowerCase()))
                    continue;
                result = true;
                return result;
            }
        }
        catch (Exception ex)
        {
            Logger.error(TAG, "Error while reading zip file: " + path);
            ex.printStackTrace();
        }
        finally
        {
            quietlyClose(is);
            quietlyClose(innerInput);
        }
        
        return result;
    }

    /**
     * Returns the whole stream as bytes, or null if the path can't be opened or read.
     */
    public byte[] loadData(String name)
    {
        InputStream is = null;
        byte[] data = null;
        try
        {
            is = getInputStream(activity, assetManager, name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = is.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            data = out.toByteArray();
        }
        catch (Exception ex)
        {
            Logger.warn(TAG, "Can't load data: " + name);
            ex.printStackTrace();
            data = null;
        }
        finally
        {
            quietlyClose(is);
        }
        return data;
    }

    public void saveData(byte[] data, String name)
    {
        try
        {
            OutputStream output = null;
            if (name.startsWith(internal))
            {
                name = name.replace(internal, "");
                String folder = name.substring(0, Math.max(name.lastIndexOf('/'), 0));
                String file = name.substring(name.lastIndexOf('/') + 1);
                File dir = new File(activity.getFilesDir(), folder);
                dir.mkdirs();
                File saveFile = new File(dir, file);
                output = new BufferedOutputStream(new FileOutputStream(saveFile));
            }
            else
            {
                Logger.warn(TAG, "No rule for writing");
            }
            output.write(data);
            output.close();
        }
        catch (Exception ex)
        {
            Logger.warn(TAG, "Can't save data: " + name);
            ex.printStackTrace();
        }
    }

    public boolean isFileExists(String path)
    {
        if (path.startsWith(internal))
        {
                path = path.replace(internal, "");
            File dir = new File(activity.getFilesDir(), path);
            return dir.exists();
        }
        return true;
    }

    public String[] getFiles(String folder, String prefix, String postfix)
    {
        List<String> result = new ArrayList<String>();
        if (folder.startsWith(internal))
        {
            folder = folder.replace(internal, "");
            File sdDir = new File(activity.getFilesDir(), folder);
            File[] archives = sdDir.listFiles();
            if (archives != null)
            {
                for (File f : archives)
                {
                    String fileName = f.getName();
                    if (fileName.startsWith(prefix) && fileName.endsWith(postfix))
                    {
                        result.add(fileName);
                    }
                }
            }
        }
        else {
            Logger.warn(TAG, "Folder not exists");
        }
        if (result.size() == 0)
            return null;
        String[] resultArray = new String[result.size()];
        result.toArray(resultArray);
        return resultArray;
    }

    public void remove(String path)
    {
        if (path.startsWith(internal))
        {
            path = path.replace(internal, "");
            (new File(activity.getFilesDir(), path)).delete();
        }
        else
        {
            Logger.warn(TAG, "Can't remove anything from assets");
        }
    }

    /**
     * Deletes only the folder's direct children, then the folder itself; File.delete removes a
     * directory only when it is empty.
     */
    public void removeFolder(String path)
    {
        if (path.startsWith(internal))
        {
            path = path.replace(internal, "");
            File file = new File(activity.getFilesDir(), path);
            File[] files = file.listFiles();
            if (files != null)
            {
                for (File toDelete : files)
                    toDelete.delete();
            }
            file.delete();
        }
        else
        {
            Logger.warn(TAG, "Can't remove anything from assets");
        }
    }
}
