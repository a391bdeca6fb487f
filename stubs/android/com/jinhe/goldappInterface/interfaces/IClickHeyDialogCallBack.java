/*
 * Stand-in for the gold component's interface library (com.jinhe.goldappInterface), which is not
 * part of this program: told when the shake dialog is clicked; called members only (no gold component is registered).
 */
package com.jinhe.goldappInterface.interfaces;

public interface IClickHeyDialogCallBack {
}
