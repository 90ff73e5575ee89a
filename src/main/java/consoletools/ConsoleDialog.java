/*
 * Alert dialog built entirely in its constructor, showing the device id and then, when SdkHolder
 * has install info, its uuid, first-launch facts, current version, first channel and day counts.
 */
package consoletools;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import appinfo.InstallInfo;
import sdk.SdkHolder;

/** The console's info dialog: the device id and the install facts the SDK keeps. */
public class ConsoleDialog extends AlertDialog {
    public ConsoleDialog(Context context) {
        super(context);
        setTitle("应用信息");
        InstallInfo info = SdkHolder.getInstallInfo();
        StringBuilder text = new StringBuilder("设备ID：" + SdkHolder.getDeviceId());
        // Without install info, the message holds only the device id line.
        if (info != null) {
            text.append("\nUUID：").append(info.getUuid())
                    .append("\n首次启动：").append(info.getFirstDate())
                    .append("\n首个版本：").append(info.getFirstVersionName())
                    .append("\n当前版本：").append(info.getVersionName())
                    .append("\n首次渠道：").append(info.getChannel2())
                    .append("\n安装天数：").append(info.daysSinceFirst())
                    .append("\n活跃天数：").append(info.activeDays());
        }
        setMessage(text);
        // The close button only dismisses the dialog.
        setButton(BUTTON_POSITIVE, "关闭", (dialog, which) -> dialog.dismiss());
    }
}
