/*
 * Serves job trees with their status messages from the BOM store, and cancels jobs. getJob turns a
 * job ID into a key pattern and loads every Job whose KEY matches and every JobStatusMsg whose
 * LogCategory matches. Both are converted through the static IFunction mappers. It then attaches
 * sorted messages to each job and nests each job under its parent. The two public getters share
 * the private getJob; one passes no type filter. Query failures are returned in the JobParams
 * response instead of being thrown.
 */
package com.obviro.nvs.inventory.job;

import com.obviro.common.binder.Factory;
import com.obviro.common.exception.OWUserException;
import com.obviro.common.function.Functions;
import com.obviro.common.function.IFunction;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAPIException;
import com.obviro.core.bom.OWBOMNotFoundException;
import com.obviro.core.job.OWJobService;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.nvsi.inventory.job.IJobService;
import com.obviro.nvsi.inventory.job.model.JobMessage;
import com.obviro.nvsi.inventory.job.model.JobNode;
import com.obviro.nvsi.inventory.job.model.JobParams;
import com.obviro.oware.core.job.Job;
import com.obviro.oware.core.job.JobStatusMsg;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class JobServiceImpl implements IJobService
{

  /**
   * Keys job nodes by job ID when building the lookup map in getJob.
   */
  private static IFunction<JobNode, String> TO_JOB_ID = new IFunction<JobNode, String>()
  {
    @Override public String apply(JobNode input)
    {
      return input.getJobID();
    }
  };

  private static IFunction<Job, JobNode> TO_JOB_NODE = new IFunction<Job, JobNode>()
  {
    @Override public JobNode apply(Job input)
    {
      return createJobNode(input);
    }
  };

  private static IFunction<JobStatusMsg, JobMessage> TO_MSG_NODE = new IFunction<JobStatusMsg, JobMessage>()
  {
    @Override public JobMessage apply(JobStatusMsg input)
    {
      return createMessage(input);
    }
  };

  /**
   * Groups messages by log category, which getJob then matches against job IDs.
   */
  private static IFunction<JobMessage, String> TO_JOB_CATEGORY = new IFunction<JobMessage, String>()
  {
    @Override public String apply(JobMessage input)
    {
      return input.getLogCategory();
    }
  };

  /**
   * BOM client obtained from Factory and shared by every query on this instance.
   */
  IOWBOMClient bom = Factory.getInstance(IOWBOMClient.class);

  @Override public JobParams getJob(String jobID)
  {
    // A null type list means messages of any type above 0 are included.
    return getJob(jobID,null);
  }

  @Override
  public JobParams getJobFilterbyType(String jobID,List<Integer> types)
  {
    return getJob(jobID,types);
  }

  private JobParams getJob(String jobID,List<Integer> types)
  {
    JobParams params = new JobParams();
    // A null or empty ID returns an empty JobParams with neither a job nor an error response.
    if (StringUtils.isNotEmpty(jobID))
    {
      try
      {
        // Drops the last dot-separated segment and appends a LIKE wildcard, so "A.B.3" becomes
        // "A.B%" and matches every key starting with "A.B". An ID with no dot makes substring
        // throw, and the general catch turns that into an error response.
        String id = jobID.substring(0, jobID.lastIndexOf("."))
            + "%";
        List<JobNode> jobs = Functions.foreach(
            BOMUtil
                .query(Job.class, true)
                .where("KEY")
                .like(id)
                .results(bom), TO_JOB_NODE);
        List<JobMessage> msgs = getMessages(id,types);
        Map<String, JobNode> jobMap = Functions.map(jobs, TO_JOB_ID);
        Map<String, List<JobMessage>> msgMap = Functions.groupBy(msgs, TO_JOB_CATEGORY);

        // Only the requested job is returned directly; other jobs are reachable only through the
        // nesting built below.
        params.setJob(jobMap.get(jobID));
        for (JobNode job : jobs)
        {
          // Messages attach to the job whose ID equals their log category. Sorting uses
          // JobMessage's natural ordering.
          if (msgMap.containsKey(job.getJobID()))
          {
            List<JobMessage> m = msgMap.get(job.getJobID());
            Collections.sort(m);
            for (JobMessage message : m)
            {
              job.add(message);
            }
          }

          // jobMap holds the same node objects as jobs, so nesting works in one pass whatever the
          // order. A job whose parent was not loaded stays unattached.
          if (job.getParentJobID() != null && jobMap.containsKey(job.getParentJobID()))
          {
            jobMap.get(job.getParentJobID()).add(job);
          }
        }
      }
      catch (OWBOMNotFoundException e)
      {
        // Both catch branches record a BOM error; only the general one also prints the stack
        // trace.
        params.setResponse(NVSError.create(NVSErrorType.BOM, e.getMessage(), e));
      }
      catch (Exception e)
      {
        params.setResponse(NVSError.create(NVSErrorType.BOM, e.getMessage(), e));
        e.printStackTrace();
      }
    }
    return params;
  }

  private List<JobMessage> getMessages(String id,List<Integer> types)
  {
    //fetch msgs:
    try
    {
      // A null or empty type list keeps messages with Type above 0. Otherwise only the listed
      // types are fetched.
      if(CollectionUtils.isEmpty(types))
        return Functions.foreach(
            BOMUtil
                .query(JobStatusMsg.class, true)
                .where("LogCategory")
                .like(id)
                .and("Type")
                .greaterThan(0)//Get only messages with a type above 0.
                .results(bom), TO_MSG_NODE);

      else{
          return Functions.foreach(
                BOMUtil
                .query(JobStatusMsg.class, true)
                .where("LogCategory")
                .like(id)
                .and("Type")
                .in(types)
                .results(bom), TO_MSG_NODE);
         }

    }
    catch(OWBOMAPIException e)
    {
      // A failed message query yields no messages instead of failing the whole job lookup.
      return  Collections.emptyList();
    }
  }

  private static JobNode createJobNode(Job job)
  {
    JobNode jobNode = new JobNode();
    jobNode.setId(job.getHandle().getOID());
    jobNode.setTime(job.getCreated());
    jobNode.setCompletedTime(job.getCompletedTime());
    jobNode.setRootJob(job.isIsRootJob());
    jobNode.setJobID(job.getJobID());
    jobNode.setParentJobID(job.getParentJobID());
    jobNode.setDescription(job.getDescription());
    jobNode.setState(job.getState());
    jobNode.setStatus(job.getStatus());
    jobNode.setUserID(job.getUserID());
    return jobNode;
  }

  private static JobMessage createMessage(JobStatusMsg msg)
  {
    // Details use MsgText when it is non-empty and otherwise the CLOB text, and are escaped for
    // XML.
    String details = StringEscapeUtils.escapeXml(
        (msg.getMsgText() != null &&
            msg.getMsgText().length() > 0) ?
            msg.getMsgText() :
            msg.getMsgTextCLOB());
    JobMessage message = new JobMessage();
    message.setId(msg.getHandle().getOID());
    message.setTime(msg.getTime());
    message.setLogCategory(msg.getLogCategory());
    message.setType(msg.getType());
    message.setDetails(details);
    message.setMsgText(calcMsgText(msg));
    return message;
  }

  private static String calcMsgText(JobStatusMsg jobMsg)
  {
    // A message number of 0 or below means the stored text is the message. Otherwise the text is
    // fetched from the message catalog by category and number.
    if (jobMsg.getMsgNum() <= 0)
      return jobMsg.getMsgText();

    String msgText = null;
    String msgParams = jobMsg.getMsgParams();

    if (msgParams == null || msgParams.length() == 0)
      msgText = OWMSGQuery.fetchMessage(jobMsg.getMsgCategory(),
          jobMsg.getMsgNum());
    else
    {
      // Work the message with substitution
      StringTokenizer tokens = new StringTokenizer(msgParams, "|");
      // Parameters are pipe-separated, so "a|b" substitutes ["a","b"]. StringTokenizer skips empty
      // tokens, so "a||b" also yields two parameters.
      String[] msgParamsArr = new String[tokens.countTokens()];

      int i = 0;
      while (tokens.hasMoreTokens())
      {
        String token = tokens.nextToken();
        msgParamsArr[i++] = token;
      }

      msgText = OWMSGQuery.fetchMessageWithSubstitution(
          jobMsg.getMsgCategory(), jobMsg.getMsgNum(), msgParamsArr);
    }
    return msgText;
  }

  @Override public void cancelJob(String jobID)
  {
    try
    {
      new OWJobService().cancelJob(jobID, false);
    }
    catch (OWUserException e)
    {
      // An OWUserException from cancelling is caught here, so callers get no signal that the
      // cancel failed.
      e.createStackTrace();
    }
  }
}
