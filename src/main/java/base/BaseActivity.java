package base;

import androidx.appcompat.app.AppCompatActivity;

/** The editor screens' base activity. */
public class BaseActivity extends AppCompatActivity
{
}
