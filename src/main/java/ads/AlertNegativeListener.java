package ads;

import android.content.DialogInterface;

/** "Cancel": closes the dialog (the int is the dialog's tag). */
public class AlertNegativeListener implements DialogInterface.OnClickListener
{
    public AlertNegativeListener(int tag)
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
