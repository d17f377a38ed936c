/*
 * Holds direct references to the named views of the activity_main layout and to its root
 * ConstraintLayout, so callers reach each widget through a final field instead of repeated
 * lookups. Both inflate overloads build the view tree from R.layout.activity_main and pass it to
 * bind. bind looks up every required id in a fixed order and hands the results to the private
 * constructor. Since bind is the only caller of that constructor, any instance has every field
 * non-null. A failed lookup makes bind throw before any object exists.
 */
package com.ralvefen.laboratory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvefen.laboratory.R;
import com.ralvefen.laboratory.ui.widget.LooperRecyclerView;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The root of the bound tree is kept private and is exposed only through getRoot, the accessor
   * the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LooperRecyclerView bulletinBoardView;

  @NonNull
  public final ImageView companyImg;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final ImageView guide;

  @NonNull
  public final TextView issuePerson;

  @NonNull
  public final TextView issueTime;

  @NonNull
  public final TextView jcRyxm;

  @NonNull
  public final TextView labAddress;

  @NonNull
  public final TextView labDetail;

  @NonNull
  public final TextView labLevel;

  @NonNull
  public final TextView labName;

  @NonNull
  public final ImageView labPerson;

  @NonNull
  public final ImageView learnMaterial;

  @NonNull
  public final ImageView leave;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final Guideline middleLine;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView noticeContent;

  @NonNull
  public final ConstraintLayout noticeInfo;

  @NonNull
  public final TextView noticePage;

  @NonNull
  public final TextView noticeTitle;

  @NonNull
  public final TextView nowDate;

  /**
   * Typed as ImageFilterView here, while the other bindings type their qrCode as a plain
   * ImageView, so code shared across screens can rely only on ImageView members.
   */
  @NonNull
  public final ImageFilterView qrCode;

  @NonNull
  public final LinearLayout reformHeader;

  /**
   * Bound as a plain View, so only View members are reachable without a cast.
   */
  @NonNull
  public final View reformHeaderBottomLine;

  @NonNull
  public final View reformHeaderTopLine;

  @NonNull
  public final ConstraintLayout reformInfo;

  @NonNull
  public final TextView reformPage;

  @NonNull
  public final RecyclerView reformRecyclerView;

  @NonNull
  public final TextView reformTitle;

  @NonNull
  public final ConstraintLayout rightView;

  @NonNull
  public final ImageView safetyRegulation;

  @NonNull
  public final ImageView signIn;

  @NonNull
  public final ImageView sourceOfRisk;

  @NonNull
  public final ImageView things;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final ConstraintLayout topView;

  /**
   * Private, so bind is the only way to create an instance. It stores the references as given and
   * checks nothing itself, because bind has already rejected nulls.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull LooperRecyclerView bulletinBoardView, @NonNull ImageView companyImg,
      @NonNull TextView createTime, @NonNull ImageView guide, @NonNull TextView issuePerson,
      @NonNull TextView issueTime, @NonNull TextView jcRyxm, @NonNull TextView labAddress,
      @NonNull TextView labDetail, @NonNull TextView labLevel, @NonNull TextView labName,
      @NonNull ImageView labPerson, @NonNull ImageView learnMaterial, @NonNull ImageView leave,
      @NonNull ImageView logo, @NonNull Guideline middleLine,
      @NonNull NestedScrollView nestedScrollView, @NonNull TextView noticeContent,
      @NonNull ConstraintLayout noticeInfo, @NonNull TextView noticePage,
      @NonNull TextView noticeTitle, @NonNull TextView nowDate, @NonNull ImageFilterView qrCode,
      @NonNull LinearLayout reformHeader, @NonNull View reformHeaderBottomLine,
      @NonNull View reformHeaderTopLine, @NonNull ConstraintLayout reformInfo,
      @NonNull TextView reformPage, @NonNull RecyclerView reformRecyclerView,
      @NonNull TextView reformTitle, @NonNull ConstraintLayout rightView,
      @NonNull ImageView safetyRegulation, @NonNull ImageView signIn,
      @NonNull ImageView sourceOfRisk, @NonNull ImageView things, @NonNull ConstraintLayout titleBar,
      @NonNull ConstraintLayout topView) {
    this.rootView = rootView;
    this.bulletinBoardView = bulletinBoardView;
    this.companyImg = companyImg;
    this.createTime = createTime;
    this.guide = guide;
    this.issuePerson = issuePerson;
    this.issueTime = issueTime;
    this.jcRyxm = jcRyxm;
    this.labAddress = labAddress;
    this.labDetail = labDetail;
    this.labLevel = labLevel;
    this.labName = labName;
    this.labPerson = labPerson;
    this.learnMaterial = learnMaterial;
    this.leave = leave;
    this.logo = logo;
    this.middleLine = middleLine;
    this.nestedScrollView = nestedScrollView;
    this.noticeContent = noticeContent;
    this.noticeInfo = noticeInfo;
    this.noticePage = noticePage;
    this.noticeTitle = noticeTitle;
    this.nowDate = nowDate;
    this.qrCode = qrCode;
    this.reformHeader = reformHeader;
    this.reformHeaderBottomLine = reformHeaderBottomLine;
    this.reformHeaderTopLine = reformHeaderTopLine;
    this.reformInfo = reformInfo;
    this.reformPage = reformPage;
    this.reformRecyclerView = reformRecyclerView;
    this.reformTitle = reformTitle;
    this.rightView = rightView;
    this.safetyRegulation = safetyRegulation;
    this.signIn = signIn;
    this.sourceOfRisk = sourceOfRisk;
    this.things = things;
    this.titleBar = titleBar;
    this.topView = topView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact view given to bind. After inflate with attachToParent false, this view is
    // not yet in any hierarchy.
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_ attributes get no container to turn into layout
   * params.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root's layout params suit it. Passing false keeps the return
    // value as this layout's own root rather than the parent, which bind needs for its lookups and
    // its cast.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // The view is attached before bind runs, so if bind then throws, the view stays attached to
      // the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the required ids, not only one from inflate. findViewById
   * checks the view itself and its descendants and returns the first match, so a duplicated id
   * resolves to whichever copy is found first.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. After a break, it is exactly the id that came back
    // null.
    int id;
    // This labeled block is an early exit: each failed lookup breaks straight to the throw below
    // and skips the constructor. Only the first missing view is reported. If companyImg and logo
    // are both absent, the message names companyImg, because its break happens first.
    missingId: {
      id = R.id.bulletinBoardView;
      // The declared local type acts as a cast. A view with this id but a different class throws
      // ClassCastException here instead of taking the missing-id path.
      LooperRecyclerView bulletinBoardView = rootView.findViewById(id);
      if (bulletinBoardView == null) {
        break missingId;
      }

      id = R.id.companyImg;
      ImageView companyImg = rootView.findViewById(id);
      if (companyImg == null) {
        break missingId;
      }

      id = R.id.createTime;
      TextView createTime = rootView.findViewById(id);
      if (createTime == null) {
        break missingId;
      }

      id = R.id.guide;
      ImageView guide = rootView.findViewById(id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.issuePerson;
      TextView issuePerson = rootView.findViewById(id);
      if (issuePerson == null) {
        break missingId;
      }

      id = R.id.issueTime;
      TextView issueTime = rootView.findViewById(id);
      if (issueTime == null) {
        break missingId;
      }

      id = R.id.jcRyxm;
      TextView jcRyxm = rootView.findViewById(id);
      if (jcRyxm == null) {
        break missingId;
      }

      id = R.id.labAddress;
      TextView labAddress = rootView.findViewById(id);
      if (labAddress == null) {
        break missingId;
      }

      id = R.id.labDetail;
      TextView labDetail = rootView.findViewById(id);
      if (labDetail == null) {
        break missingId;
      }

      id = R.id.labLevel;
      TextView labLevel = rootView.findViewById(id);
      if (labLevel == null) {
        break missingId;
      }

      id = R.id.labName;
      TextView labName = rootView.findViewById(id);
      if (labName == null) {
        break missingId;
      }

      id = R.id.labPerson;
      ImageView labPerson = rootView.findViewById(id);
      if (labPerson == null) {
        break missingId;
      }

      id = R.id.learnMaterial;
      ImageView learnMaterial = rootView.findViewById(id);
      if (learnMaterial == null) {
        break missingId;
      }

      id = R.id.leave;
      ImageView leave = rootView.findViewById(id);
      if (leave == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      // The resource id is middle_line while the field is middleLine. The same snake_case to
      // camelCase mapping applies to notice_info, reform_info, right_view and top_view.
      id = R.id.middle_line;
      Guideline middleLine = rootView.findViewById(id);
      if (middleLine == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.noticeContent;
      TextView noticeContent = rootView.findViewById(id);
      if (noticeContent == null) {
        break missingId;
      }

      id = R.id.notice_info;
      ConstraintLayout noticeInfo = rootView.findViewById(id);
      if (noticeInfo == null) {
        break missingId;
      }

      id = R.id.noticePage;
      TextView noticePage = rootView.findViewById(id);
      if (noticePage == null) {
        break missingId;
      }

      id = R.id.noticeTitle;
      TextView noticeTitle = rootView.findViewById(id);
      if (noticeTitle == null) {
        break missingId;
      }

      id = R.id.nowDate;
      TextView nowDate = rootView.findViewById(id);
      if (nowDate == null) {
        break missingId;
      }

      id = R.id.qrCode;
      ImageFilterView qrCode = rootView.findViewById(id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.reformHeader;
      LinearLayout reformHeader = rootView.findViewById(id);
      if (reformHeader == null) {
        break missingId;
      }

      id = R.id.reformHeaderBottomLine;
      View reformHeaderBottomLine = rootView.findViewById(id);
      if (reformHeaderBottomLine == null) {
        break missingId;
      }

      id = R.id.reformHeaderTopLine;
      View reformHeaderTopLine = rootView.findViewById(id);
      if (reformHeaderTopLine == null) {
        break missingId;
      }

      id = R.id.reform_info;
      ConstraintLayout reformInfo = rootView.findViewById(id);
      if (reformInfo == null) {
        break missingId;
      }

      id = R.id.reformPage;
      TextView reformPage = rootView.findViewById(id);
      if (reformPage == null) {
        break missingId;
      }

      id = R.id.reformRecyclerView;
      RecyclerView reformRecyclerView = rootView.findViewById(id);
      if (reformRecyclerView == null) {
        break missingId;
      }

      id = R.id.reformTitle;
      TextView reformTitle = rootView.findViewById(id);
      if (reformTitle == null) {
        break missingId;
      }

      id = R.id.right_view;
      ConstraintLayout rightView = rootView.findViewById(id);
      if (rightView == null) {
        break missingId;
      }

      id = R.id.safetyRegulation;
      ImageView safetyRegulation = rootView.findViewById(id);
      if (safetyRegulation == null) {
        break missingId;
      }

      id = R.id.signIn;
      ImageView signIn = rootView.findViewById(id);
      if (signIn == null) {
        break missingId;
      }

      id = R.id.sourceOfRisk;
      ImageView sourceOfRisk = rootView.findViewById(id);
      if (sourceOfRisk == null) {
        break missingId;
      }

      id = R.id.things;
      ImageView things = rootView.findViewById(id);
      if (things == null) {
        break missingId;
      }

      id = R.id.titleBar;
      ConstraintLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.top_view;
      ConstraintLayout topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires the layout root to be a
      // ConstraintLayout; any other root throws ClassCastException here, after all the lookups
      // have passed.
      return new ActivityMainBinding((ConstraintLayout) rootView, bulletinBoardView, companyImg,
          createTime, guide, issuePerson, issueTime, jcRyxm, labAddress, labDetail, labLevel,
          labName, labPerson, learnMaterial, leave, logo, middleLine, nestedScrollView, noticeContent,
          noticeInfo, noticePage, noticeTitle, nowDate, qrCode, reformHeader, reformHeaderBottomLine,
          reformHeaderTopLine, reformInfo, reformPage, reformRecyclerView, reformTitle, rightView,
          safetyRegulation, signIn, sourceOfRisk, things, titleBar, topView);
    }
    // Converts the int id into its package:type/name resource name for a readable message. The
    // label and this local can both be named missingId because labels live in a separate
    // namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing means callers never receive a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
