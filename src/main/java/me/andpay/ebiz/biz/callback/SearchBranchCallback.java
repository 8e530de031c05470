package me.andpay.ebiz.biz.callback;

import java.util.List;

import me.andpay.ac.term.api.open.CnapsCode;

/**
 * Answers of /biz/searchBranch.action searchBranch: the branches found, or the keyword nothing was
 * found for.
 */
public interface SearchBranchCallback {

	void searchSuccess(List<CnapsCode> cnapsCodes);

	void searchFaild(String keyword);
}
