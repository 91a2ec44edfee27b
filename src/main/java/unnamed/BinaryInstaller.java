/*
 * Copies the bundled iptables and busybox raw resources into the app's private files/bin folder
 * and marks them executable. A file that already exists is kept as it is, so copying happens only
 * when it is absent. The method always returns true.
 */
package unnamed;

import android.content.Context;

import com.evteria.NetworkAssistant.R;

import java.io.File;

/**
 * 二进制安装,将需要安装的二进制文件复制到应用私有目录中
 */
public final class BinaryInstaller {
	
    public static boolean installBinaries(final Context context) {
    	//private bin folder
        final File file = new File(context.getFilesDir(), "bin");
        
        if (!file.exists()) {
            file.mkdirs();
        }
        
        final File file2 = new File(file, "iptables");
        if(!file2.exists()){
	        int resourceId = R.raw.iptables_armv5;
	        FileUtil.copyRawResource(context, resourceId, file2, false);
        }
        
        final File file3 = new File(file, "busybox");
        if(!file3.exists()){
	        int resourceId = R.raw.busybox_g1;
	        FileUtil.copyRawResource(context, resourceId, file3, false);
        }
        
        // The shell runs them as programs.
        file2.setExecutable(true, false);
        // The false owner-only argument gives execute permission to every user. Both calls run
        // even when the files already existed.
        file3.setExecutable(true, false);
        return true;
    }
}
