// Stand-in for com.gmail.samehadar.iosdialog (not served): the app only names the type.
package com.gmail.samehadar.iosdialog;

public class IOSDialog {
}
