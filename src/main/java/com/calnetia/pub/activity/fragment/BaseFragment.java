/*
 * Empty support-library Fragment subclass that HomeLeftFragment extends; it adds no members of its
 * own.
 */
package com.calnetia.pub.activity.fragment;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;

@SuppressLint("NewApi")
public class BaseFragment extends Fragment
{
}
